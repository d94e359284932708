package com.elsarix.extension.bluetoothle.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.bluetoothle.BluetoothLEExtension;

public class Logger
{

	/**
	 * Every message goes to LogUtil under BluetoothLEExtension.ID, with TAG naming the caller; the
	 * message is formatted only when args are given.
	 */
	public static void d( String TAG, String message, Object... args )
	{
		LogUtil.d( BluetoothLEExtension.ID, TAG, message, args );
	}

}
