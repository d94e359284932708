/*
 * Closes one connection, named by a UUID string and a secure flag, in three guarded stages:
 * reading the arguments, parsing the UUID, then calling the context's close. A failure in either
 * of the first two stages dispatches "bluetooth:connection:close:error" with a reason and clears
 * success, so close is skipped and false is returned. A failure in the last stage dispatches the
 * "unknown" reason and returns null.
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

import java.util.Locale;
import java.util.UUID;

public class CloseFunction implements FREFunction 
{
    public static String TAG = BluetoothExtension.ID + "::" + CloseFunction.class.getSimpleName();

    // ------------------------------------------------------------------------
    //
    // Public API
    //
    // ------------------------------------------------------------------------
	
	/**
	* close
	* 
	* Closes the connection identified by the uuid passed as the first 
	* argument, with the secure flag passed as the second argument.
	*/ 
	@SuppressWarnings( "null" )
    public FREObject call( FREContext context, FREObject[] args )
    {
		Logger.d( TAG, "call" );

		Boolean success        = true;
		String  uuidString     = "";
        Boolean secure         = true;
		
		try 
		{
			// Expects args[0] as the UUID string and args[1] as the secure flag; a missing
			// argument throws ArrayIndexOutOfBoundsException, which is handled below.
			uuidString = args[0].getAsString();
            secure     = args[1].getAsBool();
			Logger.d( TAG, String.format( Locale.UK, "close( %s, %s )", uuidString, secure ? "true" : "false" ));
        }
        catch ( Exception e ) 
        {
			Errors.handleException( context, e );
			context.dispatchStatusEventAsync( "bluetooth:connection:close:error", 
					BluetoothHelper.connectionToXML( uuidString, null, "invalid:parameters" ) );
			success = false;
        }		
		
		// This stage runs even after an argument failure: if args[0] could not be read, uuidString
		// is still empty, the parse fails, and a second event with "invalid:uuid" follows the
		// first.
		UUID uuid = null;
		try 
		{
			uuid = UUID.fromString( uuidString );
		}
		catch ( Exception e )
		{
			Errors.handleException( context, e );
			context.dispatchStatusEventAsync( "bluetooth:connection:close:error", 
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
				success = ctx.close( uuid, secure );
			}
			// When success was cleared above, close is skipped and false is still wrapped and
			// returned.
			result = FREObject.newObject( success );
		}
		catch ( Exception e )
		{
			Errors.handleException( context, e );
			context.dispatchStatusEventAsync( "bluetooth:connection:close:error", 
					BluetoothHelper.connectionToXML( uuidString, null, "unknown" ) );
		}
		
		return result;
	}	
    
}
