/*
 * Cancels device discovery on the Bluetooth adapter and returns the adapter's boolean answer as an
 * FREObject. The context is cast and initialised before the adapter is read. Unsupported hardware
 * dispatches "bluetooth:not:supported" and returns false, a disabled adapter returns false with no
 * event, and any exception leaves the result null.
 */
package com.elsarix.extension.bluetooth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.utils.Errors;
import com.elsarix.extension.bluetooth.utils.Logger;

public class CancelScanFunction implements FREFunction 
{
    public static String TAG = BluetoothExtension.ID + "::" + CancelScanFunction.class.getSimpleName();

    // ------------------------------------------------------------------------
    //
    // Public API
    //
    // ------------------------------------------------------------------------
	
	/**
	* cancelScan
	* 
	* Cancels the scanning for devices.
	* 
	* @return <code>bool</code> true if the scanning was successfully cancelled, false otherwise or if the Bluetooth system is not enabled. 
	*/
	@SuppressWarnings( "null" )
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );
		
		FREObject result = null;
		
		try 
		{
			// The cast throws ClassCastException if the runtime passes a context that is not a
			// BluetoothContext; the catch below then leaves result null.
			BluetoothContext ctx = (BluetoothContext) context;
            ctx.initialise();

			if ( BluetoothContext.isSupported() )
			{
				// Discovery is only cancelled on an enabled adapter; when the adapter is off,
				// false is returned without any status event.
				if ( ctx.adapter.isEnabled() )
				{
					Boolean success = ctx.adapter.cancelDiscovery();
					result = FREObject.newObject( success );
				}
				else
				{
					result = FREObject.newObject( false );
				}
			}
			else
			{
				ctx.dispatchStatusEventAsync( "bluetooth:not:supported", "" );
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
