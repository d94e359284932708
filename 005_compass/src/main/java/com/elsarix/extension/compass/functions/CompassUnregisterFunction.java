/*
 * Detaches the context's sensor listener and reports true to the AIR side.
 */
package com.elsarix.extension.compass.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.compass.CompassContext;

public class CompassUnregisterFunction implements FREFunction 
{
	/**
	 * Stops listening for compass sensor updates
	 */
	public FREObject call(FREContext context, FREObject[] passedArgs) 
	{
		CompassContext cc = (CompassContext) context;
		// This runs before the result is built, so listening stops even if the return value ends
		// up null. Without a prior register it does nothing.
		cc.unregisterListener();
		
		FREObject result = null;
		try 
		{
			result = FREObject.newObject(true);
		} 
		catch (FREWrongThreadException e) 
		{
		}
		return result;
	}
}
