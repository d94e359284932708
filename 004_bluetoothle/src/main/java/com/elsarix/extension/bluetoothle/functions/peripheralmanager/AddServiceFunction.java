/*
 * Builds a service description from the object in args[0] with BLEFREUtils.getService and
 * registers it with the peripheral manager. addService's result is returned as an FREObject.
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
 * peripheralManager_addService( service:Object ): { uuid, characteristics:[ { uuid, properties, permissions, value } ] }.
 */
public class AddServiceFunction
		implements FREFunction
{
	public static final String TAG = AddServiceFunction.class.getSimpleName();

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );

		FREObject result = null;
		try
		{
			BluetoothLEContext ctx = (BluetoothLEContext) context;
			// getService runs before addService, so if the object cannot be converted, addService
			// is never called. The exception reaches Errors.handleException and null is returned.
			result = FREObject.newObject( ctx.controller().peripheralManager().addService( BLEFREUtils.getService( args[0] ) ) );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}
}
