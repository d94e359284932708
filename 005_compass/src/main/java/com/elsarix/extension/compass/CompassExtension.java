package com.elsarix.extension.compass;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class CompassExtension implements FREExtension 
{

	@Override	
	public FREContext createContext(String contextType) 
	{
		// SensorListener dispatches every event through this static field, so each new context
		// replaces the previous one.
		return context = new CompassContext();
	}

	public static FREContext context;
	

	@Override
	public void dispose() 
	{
		// SensorListener reads this field on every event, so its listener is unregistered before
		// the field is cleared.
		if (context != null)
			((CompassContext) context).unregisterListener();
		context = null;
	}

	@Override
	public void initialize() 
	{
	}
}
