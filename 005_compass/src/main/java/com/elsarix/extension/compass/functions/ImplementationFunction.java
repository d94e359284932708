/*
 * Returns the fixed implementation name from CompassContext as a string, so the AIR side can tell
 * which native build answered.
 */
package com.elsarix.extension.compass.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.compass.CompassContext;

public class ImplementationFunction implements FREFunction 
{
	/**
	 * Returns the implementation name of the extension
	 */
	public FREObject call(FREContext context, FREObject[] passedArgs) 
	{
		FREObject result = null;
		
		try 
		{
			// A wrong-thread exception is swallowed, and the call returns null instead of the
			// name.
			result = FREObject.newObject(CompassContext.IMPLEMENTATION);
		} 
		catch (FREWrongThreadException e) 
		{
		}
		return result;
	}
}
