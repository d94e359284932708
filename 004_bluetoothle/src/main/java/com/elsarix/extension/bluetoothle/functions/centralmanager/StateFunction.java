/*
 * Gives the central-manager API its own state call. It reads the same controller getState as the
 * top-level StateFunction rather than anything on the central manager.
 */
package com.elsarix.extension.bluetoothle.functions.centralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;
import com.elsarix.extension.bluetoothle.utils.Logger;

/**
 * centralManager_state(): the Bluetooth LE state, as state().
 */
public class StateFunction
		implements FREFunction
{
	public static final String TAG = StateFunction.class.getSimpleName();

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );

		FREObject result = null;
		try
		{
			BluetoothLEContext ctx = (BluetoothLEContext) context;
			// centralManager() is not consulted here; the value comes straight from the
			// controller, and any exception leaves result null.
			result = FREObject.newObject( ctx.controller().getState() );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}
}
