/*
 * Entry point that creates the context and keeps it in a static field, which
 * AdvertsManager.initialise reads. dispose hides any banners and then clears that field.
 */
package com.elsarix.extension.adverts;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AdvertsExtension implements FREExtension
{
	public static String ID = "com.elsarix.Adverts";
	public static FREContext context;
	
	
    @Override
    public void initialize() {  }
	
	@Override
	public FREContext createContext( String contextType )
	{
		context = new AdvertsContext();
		return context;
	}

	@Override
	public void dispose()
	{
		((AdvertsContext)context).getManager().destroy();
		context = null;
	}

}
