/*
 * Turns paired accelerometer and magnetometer readings into a compass heading and reports it
 * through status events on the static CompassExtension.context. Each magnetometer reading is also
 * forwarded raw. Once both vectors are held, a rotation matrix and azimuth are computed and the
 * raw heading is sent. The azimuth is then smoothed with a low-pass filter into a heading from 0
 * to 360 degrees. reset must run before reuse so old state doesn't mix into new readings.
 */
package com.elsarix.extension.compass.listeners;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.elsarix.extension.compass.CompassExtension;
import com.elsarix.extension.compass.events.CompassEvents;

import java.util.Locale;

public class SensorListener implements SensorEventListener 
{
	
	private double filteredHeading = 0;		// The filtered heading value
	private double heading = 0;				// The current raw heading value
	/**
	 * Stays -1 until the system first reports accuracy, and is sent with every heading event.
	 */
	private int sensorAccuracy = -1;
	private float[] accelVector = null;
	private float[] magneticVector = null;
	
	private boolean filter = true;
	/**
	 * Each update moves the filtered angle 15% of the remaining way toward the new reading.
	 */
	private float kFilteringFactor = 0.15f;
	private float[] filtered = { 0, 0, 0 };
	
	
	public SensorListener()
	{
	}
	
	
	public void reset()
	{
		filteredHeading = 0.0;
		heading = 0.0;
		sensorAccuracy = -1;
		filtered[0] = 0.0f;
		filtered[1] = 0.0f;
		filtered[2] = 0.0f;
		accelVector = null;
		magneticVector = null;
	}
	

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{
		sensorAccuracy = accuracy;
		
		CompassExtension.context.dispatchStatusEventAsync(CompassEvents.ACCURACY_CHANGED, String.format(Locale.US, "%d", sensorAccuracy));
	}


	@Override
	public void onSensorChanged(SensorEvent event) 
	{
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
			accelVector = event.values;
		
	    if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
	    {
	    	magneticVector = event.values;
	    	CompassExtension.context.dispatchStatusEventAsync(CompassEvents.MAGNETIC_FIELD_UPDATED, String.format(Locale.US, "%f,%f,%f", magneticVector[0], magneticVector[1], magneticVector[2]));
	    }
	    
	    
	    if (accelVector != null && magneticVector != null) 
	    {
	        float[] R = new float[9];
	        float[] I = new float[9];
	        boolean success = SensorManager.getRotationMatrix(R, I, accelVector, magneticVector);
	        if (success) 
	        {
	            float[] orientation = new float[3];
	            SensorManager.getOrientation(R, orientation);
	            
	            // Raw azimuth in degrees, from -180 to 180. It is sent without wrapping, twice
	            // over, followed by the accuracy.
	            heading = Math.toDegrees (  orientation [0] );
	        	
	        	CompassExtension.context.dispatchStatusEventAsync(CompassEvents.RAW_HEADING_UPDATED, String.format(Locale.US, "%f,%f,%d", heading, heading, sensorAccuracy));
	        	
	            // lowPass returns filtered itself, so orientation then points at the persistent
	            // state array.
	            if ( filter )
	            	orientation = lowPass(orientation, filtered);
	 
	            filteredHeading = Math.toDegrees (  orientation [0] );
	            
	            // Wraps negative angles into 0 to 360. For example, -90 becomes 270.
	            if ( filteredHeading < 0 )
	            	filteredHeading += 360;
	            
	        }
	        
	        // Both vectors are cleared after each computation, so the next heading waits for a
	        // fresh reading from each sensor.
	        magneticVector = null;
	        accelVector = null;
	    }
	    
   		// Sent on every sensor event, even when no new heading was computed. It repeats the last
   		// filtered value, which is 0 after reset.
   		CompassExtension.context.dispatchStatusEventAsync(CompassEvents.HEADING_UPDATED, String.format(Locale.US, "%f,%f,%d", filteredHeading, filteredHeading, sensorAccuracy));
   		
	}

	
	/**
	 * Low-pass filters the input angles into output, unwrapping jumps across the
	 * +/- PI boundary before blending
	 */
	protected float [] lowPass( float[] input, float[] output ) 
	{
	    // Returns the input unfiltered when there is no state array. In this class, filtered is
	    // never null.
	    if ( output == null ) 
	    	return input;
	 
	    for ( int i=0; i<input.length; i++ )
	    {
	        // Unwraps the ±π seam. With output 3.0 and input -3.0, the gap of 6.0 exceeds 1.5π, so
	        // output drops by 2π to about -3.283. Blending in 0.15 of the 0.283 gap then gives
	        // about -3.241, which is about 174.3 degrees after wrapping.
	        if ( Math.abs ( input[i] - output[i] ) > Math.PI * 1.5f )
	        	output[i] += ( input[i] - output[i] > 0 ? Math.PI * 2f : -Math.PI * 2f );
	        
	        float diff =  ( input[i] - output[i] );
	    	output[i] += kFilteringFactor * diff;
	    }
	    return output;
	}

	
}
