/*
 * Passes an integer peripheral identifier from the native caller to the central manager's connect.
 * Whatever connect returns is wrapped by FREObject.newObject and handed back.
 */
package com.elsarix.extension.bluetoothle.functions.centralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;
import com.elsarix.extension.bluetoothle.utils.Logger;

/**
 * centralManager_connect( identifier:int ): the identifier of a discovered peripheral; peripheral:connect follows.
 */
public class ConnectFunction
		implements FREFunction
{
	public static final String TAG = ConnectFunction.class.getSimpleName();

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );

		FREObject result = null;
		try
		{
			BluetoothLEContext ctx = (BluetoothLEContext) context;
			// args[0] must exist and hold an int. A missing argument throws
			// ArrayIndexOutOfBoundsException, a null one throws NullPointerException, and a
			// non-int value makes getAsInt throw; each ends in Errors.handleException with a null
			// result.
			result = FREObject.newObject( ctx.controller().centralManager().connect( args[0].getAsInt() ) );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}
}
