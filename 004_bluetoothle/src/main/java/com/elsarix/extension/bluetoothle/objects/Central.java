package com.elsarix.extension.bluetoothle.objects;

import android.bluetooth.BluetoothDevice;

/**
 * A remote central connected to the GATT server, known by its device address.
 */
public class Central
{
	public String uuid;


	public static Central fromBluetoothDevice( BluetoothDevice d )
	{
		Central c = new Central();
		c.uuid = d.getAddress();
		return c;
	}

}
