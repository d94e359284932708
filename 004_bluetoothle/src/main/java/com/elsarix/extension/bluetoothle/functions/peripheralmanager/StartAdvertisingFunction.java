/*
 * Starts advertising through the peripheral manager with an optional local name from args[0] and a
 * service list converted from args[1] by BLEFREUtils.getServices. startAdvertising's result is
 * returned as an FREObject.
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
 * peripheralManager_startAdvertising( localName:String, services:Array ); peripheralManager:startAdvertising follows.
 */
public class StartAdvertisingFunction
		implements FREFunction
{
	public static final String TAG = StartAdvertisingFunction.class.getSimpleName();

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );

		FREObject result = null;
		try
		{
			BluetoothLEContext ctx = (BluetoothLEContext) context;
			// A null first argument becomes a null localName instead of a NullPointerException.
			// args[0] must still exist in the array, or the index access throws.
			String localName = args[0] == null ? null : args[0].getAsString();
			result = FREObject.newObject( ctx.controller().peripheralManager().startAdvertising( localName, BLEFREUtils.getServices( args[1] ) ) );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}
}
