package com.elsarix.extension.bluetooth.functions;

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
 * Exposes listen(uuid, secure) for incoming connections, using the same three-stage error
 * reporting as connect and close.
 */
public class ListenFunction implements FREFunction 
{
    public static String TAG = BluetoothExtension.ID + "::" + ListenFunction.class.getSimpleName();

    // ------------------------------------------------------------------------
    //
    // Public API
    //
    // ------------------------------------------------------------------------
	
	/**
	* listen
	* 
	* This method listens for a connection from a remote
	* Bluetooth Device on the specified service identified by the uuid
	* 
	* @param uuid specifying which service this connection is destined for
	* @param secure A boolean specifying whether the connection should be made 
	* securely or insecurely.
	* @return If <code>false</code> then connection process couldn't be started. 
	*/
	@SuppressWarnings( "null" )
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );

		Boolean success    = true;
		String  uuidString = "";
        Boolean secure     = true;
		
		try 
		{
			uuidString = args[0].getAsString();
            secure     = args[1].getAsBool();
			Logger.d( TAG, String.format( Locale.UK, "listen( %s, %b )", uuidString, secure ) );
        }
        catch ( Exception e ) 
        {
			Errors.handleException( context, e );
			context.dispatchStatusEventAsync( "bluetooth:connection:listen:error", 
					BluetoothHelper.connectionToXML( uuidString, null, "invalid:parameters" ) );
			// A failure here leaves success false, and it is never set back to true, so listen is
			// skipped.
			success = false;
        }		
		
		UUID uuid = null;
		try 
		{
			// Parsing still runs after an argument failure, so a bad call may dispatch both
			// invalid:parameters and invalid:uuid.
			uuid = UUID.fromString( uuidString );
		}
		catch ( Exception e )
		{
			Errors.handleException( context, e );
			context.dispatchStatusEventAsync( "bluetooth:connection:listen:error", 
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
				// false means the listening process could not be started.
				success = ctx.listen( uuid, "", secure );
			}
			result = FREObject.newObject( success );
		}
		catch ( Exception e )
		{
			// result stays null after this handler, so the caller gets null instead of false.
			Errors.handleException( context, e );
			context.dispatchStatusEventAsync( "bluetooth:connection:listen:error", 
					BluetoothHelper.connectionToXML( uuidString, null, "unknown" ) );
		}
		
		return result;
	}
		
	
	
}
