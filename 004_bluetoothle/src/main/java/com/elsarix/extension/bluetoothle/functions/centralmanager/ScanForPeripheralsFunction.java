/*
 * Converts the first argument to a UUID array through BLEFREUtils.getUUIDs. That array is passed
 * as the service filter to the central manager's scanForPeripherals, and the call's result is
 * returned as an FREObject.
 */
package com.elsarix.extension.bluetoothle.functions.centralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;
import com.elsarix.extension.bluetoothle.utils.Logger;

import java.util.UUID;

/**
 * centralManager_scanForPeripherals( serviceUUIDs:Array ): an empty or null Array scans for every peripheral;
 * each advertisement arrives as peripheral:discovered.
 */
public class ScanForPeripheralsFunction
		implements FREFunction
{
	public static final String TAG = ScanForPeripheralsFunction.class.getSimpleName();

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );

		FREObject result = null;
		try
		{
			BluetoothLEContext ctx = (BluetoothLEContext) context;
			// The conversion happens before the scan call, so if getUUIDs throws,
			// scanForPeripherals is never called. args[0] must be present in the array even when
			// no filter is wanted, or the index access throws.
			UUID[] serviceUUIDs = BLEFREUtils.getUUIDs( args[0] );
			result = FREObject.newObject( ctx.controller().centralManager().scanForPeripherals( serviceUUIDs ) );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}
}
