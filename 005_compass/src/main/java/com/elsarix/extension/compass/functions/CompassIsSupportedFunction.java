/*
 * Exposes CompassContext.isSupported to the AIR side as a Boolean that is true only when both the
 * accelerometer and the magnetometer exist.
 */
package com.elsarix.extension.compass.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.compass.CompassContext;

public class CompassIsSupportedFunction implements FREFunction 
{
	/**
	 * Simple check if compass services are available on the device
	 */
	public FREObject call(FREContext context, FREObject[] passedArgs) 
	{
		FREObject result = null;
		try 
		{
			CompassContext cc = (CompassContext) context;
			// If the Boolean can't be created on this thread, the exception is swallowed and null
			// is returned.
			result = FREObject.newObject( cc.isSupported() );
		} 
		catch (FREWrongThreadException e) 
		{
		}
		return result;
	}

}
