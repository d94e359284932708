/*
 * Backs the native side of the compass extension. It gives the runtime a table of named functions,
 * looks up the sensor service and the default accelerometer and magnetometer on first use, and
 * attaches one shared SensorListener to both sensors. The register and unregister functions drive
 * when the listener is attached, and dispose detaches it. Whether the sensors are available is
 * also reported back as an asynchronous status event, not only as a return value.
 */
package com.elsarix.extension.compass;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.compass.events.CompassEvents;
import com.elsarix.extension.compass.functions.CompassIsSupportedFunction;
import com.elsarix.extension.compass.functions.CompassRegisterFunction;
import com.elsarix.extension.compass.functions.CompassUnregisterFunction;
import com.elsarix.extension.compass.functions.ImplementationFunction;
import com.elsarix.extension.compass.functions.VersionFunction;
import com.elsarix.extension.compass.listeners.SensorListener;

import java.util.HashMap;
import java.util.Map;

public class CompassContext extends FREContext 
{
	private String TAG = "com.elsarix.compass::" + CompassContext.class.getSimpleName();
	
	
	public static String VERSION = "1.1";
	public static String IMPLEMENTATION = "Android";
	
	
	
	public CompassContext() 
	{
	}

	
	@Override
	public void dispose() 
	{
		unregisterListener();
	}
	
	
	
	/**
	 * Register the functions for the air code to call
	 */
	@Override
	public Map<String, FREFunction> getFunctions() 
	{
		// Keys are the names the AIR side calls by, and each call builds a fresh map with new
		// function objects.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();                
		
		functionMap.put("isSupported", 		new CompassIsSupportedFunction());
		functionMap.put("version", 			new VersionFunction());
		functionMap.put("implementation", 	new ImplementationFunction());
		
		functionMap.put("register",		 	new CompassRegisterFunction());
		functionMap.put("unregister",		new CompassUnregisterFunction());
		
		return functionMap;
	}

	
	
	public boolean isSupported()
	{
		// Support needs both sensors. getSensorManager runs lazy initialisation first, so this
		// works before any register call.
		if (getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null && 
				getSensorManager().getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null)
			return true;
		
		return false;
	}
	
	
	
	/**
	 * Backing manager for sensor events
	 */
	public SensorManager sensorManager = null;
	
	

	public SensorManager getSensorManager()
	{
		initialise();
		return sensorManager;
	}
	

	
	private Sensor accelerometer;
	private Sensor magnetometer;
	
	
	public void initialise()
	{
		// Only the first call does the lookup, and later calls keep that manager and those
		// sensors. A sensor the device lacks stays null, which registerListener checks.
		if (sensorManager == null)
		{
			Activity activity = getActivity();
			sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		}
	}
	
	
	private SensorListener sensorListener = null;
	
	
	public void registerListener(int rate)
	{
		Log.i(TAG, "registerListener");
		initialise();
		
		if (accelerometer != null && magnetometer != null)
		{
			// One listener is reused across register calls. reset clears its previous filtered
			// heading and any partial readings, so old values aren't blended into new ones.
			if (sensorListener == null)
				sensorListener = new SensorListener();
			
			sensorListener.reset();
			// Both sensors feed the same listener at the same rate, because a heading needs one
			// reading from each.
			sensorManager.registerListener(sensorListener, accelerometer, rate);
		    sensorManager.registerListener(sensorListener, magnetometer, rate);

			dispatchStatusEventAsync(CompassEvents.MAGNETIC_FIELD_AVAILABLE, "");
		}
		else
		{
			dispatchStatusEventAsync(CompassEvents.MAGNETIC_FIELD_UNAVAILABLE, "");
		}
	}
	

	
	
	public void unregisterListener()
	{
		// Does nothing before initialise or before the first register. The listener object is
		// kept, so a later register reuses and resets it.
		if (sensorManager != null && sensorListener != null)
		{
			sensorManager.unregisterListener(sensorListener);
		}
	}
	
}
