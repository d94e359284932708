/*
 * Forwards an integer identifier to the central manager's disconnect and returns its result as an
 * FREObject, following the same steps as ConnectFunction.
 */
package com.elsarix.extension.bluetoothle.functions.centralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;
import com.elsarix.extension.bluetoothle.utils.Logger;

/**
 * centralManager_disconnect( identifier:int ); peripheral:disconnect follows.
 */
public class DisconnectFunction
		implements FREFunction
{
	public static final String TAG = DisconnectFunction.class.getSimpleName();

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );

		FREObject result = null;
		try
		{
			BluetoothLEContext ctx = (BluetoothLEContext) context;
			// The identifier is read before disconnect runs. A missing, null or non-int first
			// argument therefore throws here, disconnect is never reached, and the caller gets
			// null.
			result = FREObject.newObject( ctx.controller().centralManager().disconnect( args[0].getAsInt() ) );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}
}
