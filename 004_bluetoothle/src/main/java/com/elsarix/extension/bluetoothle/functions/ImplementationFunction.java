/*
 * Wraps the static BluetoothLEContext.IMPLEMENTATION constant in an FREObject for the native
 * caller. It reads no arguments and no controller state, so it does not depend on either manager
 * having been initialised.
 */
package com.elsarix.extension.bluetoothle.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;
import com.elsarix.extension.bluetoothle.utils.Logger;

/**
 * implementation(): BluetoothLEContext.IMPLEMENTATION.
 */
public class ImplementationFunction
		implements FREFunction
{
	public static final String TAG = ImplementationFunction.class.getSimpleName();

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );

		FREObject result = null;
		try
		{
			// FREObject.newObject can throw, for example when it is called off the runtime thread;
			// the catch passes that to Errors.handleException and the caller gets null.
			result = FREObject.newObject( BluetoothLEContext.IMPLEMENTATION );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}
}
