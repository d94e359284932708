/*
 * Disconnects from a remote device, given as an object with an "address" property, on a service
 * named by a UUID string. Reading the arguments and parsing the UUID each dispatch
 * "bluetooth:connection:disconnect:error" with a reason and clear success, which skips the
 * disconnect and returns false. Otherwise the device is looked up by address on the adapter and
 * handed, with the UUID, to the context's disconnect. An exception in that last stage returns
 * null.
 */
package com.elsarix.extension.bluetooth.functions;

import android.bluetooth.BluetoothDevice;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.utils.Errors;
import com.elsarix.extension.bluetooth.utils.Logger;

import java.util.Locale;
import java.util.UUID;

public class DisconnectFunction implements FREFunction 
{
    public static String TAG = BluetoothExtension.ID + "::" + DisconnectFunction.class.getSimpleName();

    // ------------------------------------------------------------------------
    //
    // Public API
    //
    // ------------------------------------------------------------------------
	
	/**
	* disconnect
	* 
	* This method disconnects from a remote device that was previously 
	* connected to using the method connect.
	* 
	* @param bluetoothDevice The device that you would like to disconnect from
	* @param uuid The identifier specifying the service
	* @return If <code>false</code> then disconnection process couldn't be started.
	*/
	@SuppressWarnings( "null" )
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );

		Boolean success    = true;
		String  address    = "";
		String  uuidString = "";
		
		try 
		{
			// args[0] must carry an "address" property and args[1] is the UUID string; unlike
			// close, no secure flag is read.
			address    = args[0].getProperty( "address" ).getAsString();
			uuidString = args[1].getAsString();
			Logger.d( TAG, String.format( Locale.UK, "disconnect( %s, %s )", address, uuidString ) );
        }
        catch ( Exception e ) 
        {
			Errors.handleException( context, e );
			// The event payload here is the bare reason string, not the XML that close and connect
			// build with BluetoothHelper.
			context.dispatchStatusEventAsync( "bluetooth:connection:disconnect:error", "invalid:parameters" );
			success = false;
        }		
		
		UUID uuid = null;
		try 
		{
			uuid = UUID.fromString( uuidString );
		}
		catch ( Exception e )
		{
			Errors.handleException( context, e );
			context.dispatchStatusEventAsync( "bluetooth:connection:disconnect:error", "invalid:uuid" );
			success = false;			
		}

		FREObject result = null;
		try 
		{
			if ( success )
			{
				BluetoothContext ctx = (BluetoothContext) context;
	            ctx.initialise();

	            BluetoothDevice device = ctx.adapter.getRemoteDevice( address );
				success = ctx.disconnect( device, uuid );
			}
			result = FREObject.newObject( success );
		}
		catch ( Exception e )
		{
			Errors.handleException( context, e );
			context.dispatchStatusEventAsync( "bluetooth:connection:disconnect:error", "unknown" );
		}
		
		return result;
	}	
	
}
