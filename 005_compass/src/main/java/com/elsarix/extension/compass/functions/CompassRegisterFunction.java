/*
 * Starts compass updates at an optional rate. It returns true when listening began and false when
 * the device lacks a required sensor.
 */
package com.elsarix.extension.compass.functions;

import android.hardware.SensorManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.compass.CompassContext;

public class CompassRegisterFunction implements FREFunction 
{

	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) 
	{
		CompassContext cc = (CompassContext) context;
		
		int rate = SensorManager.SENSOR_DELAY_NORMAL;
		// If the first argument is missing or can't be read as an int, the rate stays at the
		// normal delay.
		if ( passedArgs.length > 0 )
		{
			try {
				rate = passedArgs[0].getAsInt();
			} catch (Exception e1) {
			}
		}
		
		FREObject result = null;
		try 
		{
			// Any exception while registering or building the result is swallowed, and null is
			// returned.
			if ( cc.isSupported() )
			{
				cc.registerListener(rate);
				result = FREObject.newObject(true);
			}
			else
			{
				result = FREObject.newObject(false);
			}
		}
		catch (Exception e) 
		{
		}
		return result;
	}

}
