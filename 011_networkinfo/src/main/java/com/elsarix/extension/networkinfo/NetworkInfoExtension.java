/*
 * Entry point the Adobe AIR runtime uses for this native extension: each createContext call builds
 * a new NetworkInfoContext, ignoring contextType, and keeps it in the static field, which dispose
 * clears.
 */
package com.elsarix.extension.networkinfo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class NetworkInfoExtension implements FREExtension 
{
	public static FREContext	context;
	
	
	
	@Override
	public void initialize() 
	{		
		// nothing to do here
	}
	
	
	
	@Override
	public FREContext createContext( String contextType ) 
	{
		context = new NetworkInfoContext();
		return context;
	}

	
	
	@Override
	public void dispose() 
	{
		context		= null;
	}

}
