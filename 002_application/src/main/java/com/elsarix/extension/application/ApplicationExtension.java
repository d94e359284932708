/*
 * Creates the context and keeps it in a static field, so the display-mode listener can send events
 * through it; each createContext replaces the field, and dispose clears it.
 */
package com.elsarix.extension.application;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class ApplicationExtension implements FREExtension {

    public static FREContext context;

	@Override
	public void initialize()
	{
	}

	
	@Override
	public FREContext createContext( String contextType )
	{
		context = new ApplicationContext();
		return context;
	}
	
	
	@Override
	public void dispose()
	{
	    context = null;
	}

}
