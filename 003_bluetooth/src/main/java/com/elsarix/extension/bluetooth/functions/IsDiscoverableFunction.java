package com.elsarix.extension.bluetooth.functions;

import android.bluetooth.BluetoothAdapter;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.utils.Errors;
import com.elsarix.extension.bluetooth.utils.Logger;

/**
 * Exposes isDiscoverable, derived from the adapter's scan mode.
 */
public class IsDiscoverableFunction implements FREFunction 
{
    public static String TAG = BluetoothExtension.ID + "::" + IsDiscoverableFunction.class.getSimpleName();

    // ------------------------------------------------------------------------
    //
    // Public API
    //
    // ------------------------------------------------------------------------
	    	
	/**
	* isDiscoverable
	* 
	* Returns true if the device is discoverable to other devices and false if the device 
	* isn't discoverable to other devices.
	* 
	* @return True if the device is discoverable to other devices and false 
	* if the device isn't discoverable to other devices.
	*/
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );
		
		FREObject result = null;
		
		try 
		{
			if ( BluetoothContext.isSupported() )
			{
				BluetoothContext ctx = (BluetoothContext) context;
	            ctx.initialise();

				// Only the connectable-and-discoverable mode counts. A connectable-only or
				// non-scanning adapter answers false.
				Boolean discoverable = ( ctx.adapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE );
				result = FREObject.newObject( discoverable );
			}
			else
			{
				// Unsupported devices get a status event as well as false.
				context.dispatchStatusEventAsync( "bluetooth:not:supported", "" );
				result = FREObject.newObject( false );
			}			
		}
		catch ( Exception e )
		{
			Errors.handleException( context, e );
		}
		
		return result;
	}
	
}
