/*
 * Asks the user to turn Bluetooth on by starting the system enable-request activity from the host
 * activity. It returns true once the request is started, not once Bluetooth is on; the user's
 * choice comes back as an activity result under REQUEST_ENABLE_BT. False means the hardware is
 * unsupported or the adapter is already on.
 */
package com.elsarix.extension.bluetooth.functions;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.utils.Errors;
import com.elsarix.extension.bluetooth.utils.Logger;

public class EnableWithUIFunction implements FREFunction 
{
    public static String TAG = BluetoothExtension.ID + "::" + EnableWithUIFunction.class.getSimpleName();

    // ------------------------------------------------------------------------
    //
    // Public API
    //
    // ------------------------------------------------------------------------
	
	/**
	* enableWithUI
	* 
	* Enables the local Bluetooth, this method requests that the user enables 
	* Bluetooth using the system Intent.
	*/
	@SuppressWarnings( "null" )
    public FREObject call( FREContext context, FREObject[] args )
    {
		Logger.d( TAG, "call" );
		
		FREObject result = null;
		
		try 
		{
			BluetoothContext ctx = (BluetoothContext) context;
            ctx.initialise();

			// isEnabled() is only reached when isSupported() is true, and neither false case
			// dispatches a status event.
			if ( BluetoothContext.isSupported() &&
					! ctx.adapter.isEnabled() )
			{
				Intent enableBtIntent = new Intent( BluetoothAdapter.ACTION_REQUEST_ENABLE );
				context.getActivity().startActivityForResult( enableBtIntent, REQUEST_ENABLE_BT );
				result = FREObject.newObject( true );
			}
			else
			{
				result = FREObject.newObject( false );
			}
		}
		catch ( Exception e )
		{
			Errors.handleException( context, e );
		}
		
		return result;
	}

	
	/**
	 * Request code passed to startActivityForResult; any handler of the result must match this
	 * value.
	 */
	private static final int REQUEST_ENABLE_BT = 55033;
	

}
