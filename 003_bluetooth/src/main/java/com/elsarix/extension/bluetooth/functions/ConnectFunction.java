package com.elsarix.extension.bluetooth.functions;

import android.bluetooth.BluetoothDevice;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.BluetoothHelper;
import com.elsarix.extension.bluetooth.utils.Errors;
import com.elsarix.extension.bluetooth.utils.Logger;

import java.util.Locale;
import java.util.UUID;

/**
 * Exposes connect(device, uuid, secure). The first argument is an object whose address property
 * identifies the remote device.
 */
public class ConnectFunction implements FREFunction 
{
    public static String TAG = BluetoothExtension.ID + "::" + ConnectFunction.class.getSimpleName();

    // ------------------------------------------------------------------------
    //
    // Public API
    //
    // ------------------------------------------------------------------------
	
	/**
	* connect
	* 
	* This method attempts to connect to the remote device over the
	* service identified by the uuid.
	* 
	* @param bluetoothDevice The remote device that you would like to connect to
	* @param uuid The identifier specifying the service that you want to connect 
	* on
	* @param secure Whether the connection should be made securely
	* @return If <code>false</code> then connection process couldn't be started. 
	*/
	@SuppressWarnings( "null" )
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );

		Boolean success    = true;
		String  address    = "";
		String  uuidString = "";
        Boolean secure     = true;
		
		try 
		{
			// A missing property or too few arguments throws here and is reported as
			// invalid:parameters.
			address    = args[0].getProperty( "address" ).getAsString();
			uuidString = args[1].getAsString();
            secure     = args[2].getAsBool();
			Logger.d( TAG, String.format( Locale.UK, "connect( %s, %s, %b )", address, uuidString, secure ) );
        }
        catch ( Exception e ) 
        {
			Errors.handleException( context, e );
			// The error XML is built from uuidString only; the address is not included.
			context.dispatchStatusEventAsync( "bluetooth:connection:connect:error", 
					BluetoothHelper.connectionToXML( uuidString, null, "invalid:parameters" ) );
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
			context.dispatchStatusEventAsync( "bluetooth:connection:connect:error", 
					BluetoothHelper.connectionToXML( uuidString, null, "invalid:uuid" ) );
			success = false;			
		}

		FREObject result = null;
		try 
		{
			if ( success )
			{
				BluetoothContext ctx = (BluetoothContext) context;
	            ctx.initialise();

				// getRemoteDevice rejects a malformed address with an exception, which lands in
				// the unknown branch below.
				BluetoothDevice device = ctx.adapter.getRemoteDevice( address );
				// false means the connection process could not be started.
				success = ctx.connect( device, uuid, secure );
			}
			result = FREObject.newObject( success );
		}
		catch ( Exception e )
		{
			Errors.handleException( context, e );
			context.dispatchStatusEventAsync( "bluetooth:connection:connect:error", 
					BluetoothHelper.connectionToXML( uuidString, null, "unknown" ) );
		}
		
		return result;
	}
	
}
