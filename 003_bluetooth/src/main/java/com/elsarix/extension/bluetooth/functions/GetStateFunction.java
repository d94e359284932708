/*
 * Reports the adapter's power state as a string from BluetoothHelper.getStateString, applied to
 * the raw integer state. Unsupported hardware yields "state:not:available" and an exception yields
 * null.
 */
package com.elsarix.extension.bluetooth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.BluetoothHelper;
import com.elsarix.extension.bluetooth.utils.Errors;
import com.elsarix.extension.bluetooth.utils.Logger;

public class GetStateFunction implements FREFunction 
{
    public static String TAG = BluetoothExtension.ID + "::" + GetStateFunction.class.getSimpleName();

    // ------------------------------------------------------------------------
    //
    // Public API
    //
    // ------------------------------------------------------------------------
	    
	/**
	* getState
	* 
	* Returns the current state of the Bluetooth adapter.
	* 
	* @return Returns the current state of the Bluetooth adapter.
	*/
	@SuppressWarnings( "null" )
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );
		
		FREObject result = null;
		
		try 
		{
			// Support is checked before the cast and initialise(), so the unsupported branch never
			// touches the context.
			if ( BluetoothContext.isSupported() )
			{
				BluetoothContext ctx = (BluetoothContext) context;
	            ctx.initialise();

				String state = BluetoothHelper.getStateString( ctx.adapter.getState() );
				result = FREObject.newObject( state );
			}
			else
			{
				// Unlike several sibling functions, this branch dispatches no
				// "bluetooth:not:supported" event; the string alone reports the lack of support.
				result = FREObject.newObject( "state:not:available" );
			}
		}
		catch ( Exception e )
		{
			Errors.handleException( context, e );
		}
		
		return result;
	}
	
}
