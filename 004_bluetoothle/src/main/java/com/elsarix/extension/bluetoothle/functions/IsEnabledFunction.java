/*
 * Reports a boolean from the controller held by the BluetoothLEContext to the native caller,
 * wrapped by FREObject.newObject; the args array is ignored.
 */
package com.elsarix.extension.bluetoothle.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;
import com.elsarix.extension.bluetoothle.utils.Logger;

/**
 * isEnabled(): whether the adapter is on; false without an adapter.
 */
public class IsEnabledFunction
		implements FREFunction
{
	public static final String TAG = IsEnabledFunction.class.getSimpleName();

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );

		FREObject result = null;
		try
		{
			// If the runtime passes another context type, the cast throws ClassCastException. Like
			// any failure in the try, that goes to Errors.handleException and null is returned
			// instead of a boolean.
			BluetoothLEContext ctx = (BluetoothLEContext) context;
			result = FREObject.newObject( ctx.controller().isEnabled() );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}
}
