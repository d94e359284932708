/*
 * Passes a script call on to the context's closeAll and returns its boolean outcome as an
 * FREObject, or null if casting, initialising or closing throws.
 */
package com.elsarix.extension.bluetooth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.utils.Errors;
import com.elsarix.extension.bluetooth.utils.Logger;

public class CloseAllFunction implements FREFunction 
{
    public static String TAG = BluetoothExtension.ID + "::" + CloseAllFunction.class.getSimpleName();

    // ------------------------------------------------------------------------
    //
    // Public API
    //
    // ------------------------------------------------------------------------
	
	/**
	* closeAll
	* 
	* This method closes all sockets
	*/
	@SuppressWarnings( "null" )
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );
		
		FREObject result = null;
		
		BluetoothContext ctx;
		try
		{
			// Unlike the adapter-based functions, there is no isSupported() check here, so
			// closeAll runs whenever initialise() returns normally.
			ctx = (BluetoothContext) context;
            ctx.initialise();

			Boolean success = ctx.closeAll();
			result = FREObject.newObject( success );
		}
		catch ( Exception e )
		{
			Errors.handleException( context, e );
		}
		
		// null reaches the script side when an exception was handled above.
		return result;
	}
	
}
