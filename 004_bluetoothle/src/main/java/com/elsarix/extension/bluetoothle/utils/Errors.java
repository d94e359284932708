package com.elsarix.extension.bluetoothle.utils;

import com.adobe.fre.FREContext;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.bluetoothle.BluetoothLEExtension;

public class Errors
{

	/**
	 * Prints the trace and, with a context, dispatches "extension:error" with the message.
	 */
	public static void handleException( FREContext context, Throwable e )
	{
		FREUtils.handleException( context, e );
	}


	/**
	 * Uses BluetoothLEExtension.context; when that is null nothing is dispatched.
	 */
	public static void handleException( Throwable e )
	{
		handleException( BluetoothLEExtension.context, e );
	}

}
