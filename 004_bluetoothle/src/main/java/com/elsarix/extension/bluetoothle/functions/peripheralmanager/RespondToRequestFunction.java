/*
 * Passes a request id string, a response string and the bytes from args[2] to the peripheral
 * manager's respondToRequest. Its result is returned as an FREObject.
 */
package com.elsarix.extension.bluetoothle.functions.peripheralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;
import com.elsarix.extension.bluetoothle.utils.Logger;

/**
 * peripheralManager_respondToRequest( id:String, response:String, value:ByteArray ): answers a request:read or
 * request:write; value may be null.
 */
public class RespondToRequestFunction
		implements FREFunction
{
	public static final String TAG = RespondToRequestFunction.class.getSimpleName();

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );

		FREObject result = null;
		try
		{
			BluetoothLEContext ctx = (BluetoothLEContext) context;
			// args[0] and args[1] are read directly with getAsString, so a null id or response
			// throws NullPointerException. Arguments are evaluated left to right, so a bad id
			// stops the call before the bytes are converted, and the caller gets null.
			result = FREObject.newObject( ctx.controller().peripheralManager().respondToRequest( args[0].getAsString(), args[1].getAsString(), BLEFREUtils.getBytes( args[2] ) ) );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}
}
