/*
 * Resolves args[0] to a peripheral via the central manager and calls subscribeToCharacteristic
 * with the UUID parsed from args[1], returning its boolean. As with the other peripheral functions
 * here, a missing peripheral gives false rather than an error.
 */
package com.elsarix.extension.bluetoothle.functions.peripheral;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.objects.Peripheral;
import com.elsarix.extension.bluetoothle.utils.Errors;
import com.elsarix.extension.bluetoothle.utils.Logger;

import java.util.UUID;

/**
 * peripheral_subscribeToCharacteristic( identifier:int, characteristicUUID:String ).
 */
public class SubscribeToCharacteristicFunction
		implements FREFunction
{
	public static final String TAG = SubscribeToCharacteristicFunction.class.getSimpleName();

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );

		FREObject result = null;
		try
		{
			BluetoothLEContext ctx = (BluetoothLEContext) context;
			Peripheral peripheral = ctx.controller().centralManager().peripheralByIdentifier( args[0].getAsInt() );
			// An unknown identifier gives false.
			boolean success = false;
			if (peripheral != null)
			{
				// The UUID string is parsed only after the peripheral is found. Parse errors are
				// caught below and give null rather than false.
				success = peripheral.subscribeToCharacteristic( UUID.fromString( args[1].getAsString() ) );
			}
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}
}
