/*
 * Switches the local adapter on without user interaction when it is supported and currently off,
 * and returns the boolean answer from enable(). An adapter that is already on returns false with
 * only a log line. Unsupported hardware dispatches "bluetooth:not:supported" and returns false,
 * and any exception leaves the result null.
 */
package com.elsarix.extension.bluetooth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.utils.Errors;
import com.elsarix.extension.bluetooth.utils.Logger;

public class EnableFunction implements FREFunction 
{
    public static String TAG = BluetoothExtension.ID + "::" + EnableFunction.class.getSimpleName();

    // ------------------------------------------------------------------------
    //
    // Public API
    //
    // ------------------------------------------------------------------------
	
	/**
	* enable
	* 
	* Enables the local Bluetooth adaptor if it isn't already enabled.
	*/
	@SuppressWarnings( "null" )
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

				// A false result therefore means either a failed request or nothing to do; the
				// return value alone does not tell these apart.
				if ( ! ctx.adapter.isEnabled() )
				{
					Boolean success = ctx.adapter.enable();
					result = FREObject.newObject( success );
				}
				else
				{
					Logger.d( TAG, "Bluetooth already enabled" );
					result = FREObject.newObject( false );
				}
			}
			else
			{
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
