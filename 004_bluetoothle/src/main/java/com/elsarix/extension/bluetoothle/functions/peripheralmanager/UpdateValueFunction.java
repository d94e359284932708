/*
 * Converts args[0] to a characteristic with BLEFREUtils.getCharacteristic and args[1] to bytes
 * with getBytes. Both go to the peripheral manager's updateValue, whose result is returned as an
 * FREObject.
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
 * peripheralManager_updateValue( characteristic:Object, value:ByteArray ): notifies the subscribed centrals.
 */
public class UpdateValueFunction
		implements FREFunction
{
	public static final String TAG = UpdateValueFunction.class.getSimpleName();

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );

		FREObject result = null;
		try
		{
			BluetoothLEContext ctx = (BluetoothLEContext) context;
			// The characteristic is converted before the bytes, so a failure in getCharacteristic
			// skips getBytes. Any failure ends with a null result.
			result = FREObject.newObject( ctx.controller().peripheralManager().updateValue( BLEFREUtils.getCharacteristic( args[0] ), BLEFREUtils.getBytes( args[1] ) ) );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}
}
