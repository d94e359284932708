/*
 * Turns off the local Bluetooth adapter when the platform supports it and returns the adapter's
 * boolean answer. On unsupported hardware it dispatches "bluetooth:not:supported" and returns
 * false, and any exception leaves the result null.
 */
package com.elsarix.extension.bluetooth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.utils.Errors;
import com.elsarix.extension.bluetooth.utils.Logger;

public class DisableFunction implements FREFunction 
{
    public static String TAG = BluetoothExtension.ID + "::" + DisableFunction.class.getSimpleName();

    // ------------------------------------------------------------------------
    //
    // Public API
    //
    // ------------------------------------------------------------------------
	
	/**
	* disable
	* 
	* Disables the local Bluetooth adaptor.
	*/
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );
		
		FREObject result = null;
		
		try 
		{
			// isSupported() is checked before the cast and initialise(), so the unsupported branch
			// never touches the context.
			if ( BluetoothContext.isSupported() )
			{
				BluetoothContext ctx = (BluetoothContext) context;
	            ctx.initialise();

				// No isEnabled() check comes before disable(), so the call is made even when the
				// adapter is already off.
				Boolean success = ctx.adapter.disable();
				result = FREObject.newObject( success );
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
