package com.elsarix.extension.bluetoothle.objects;

import android.bluetooth.BluetoothGatt;

/**
 * One read or write request a central made to the GATT server, held until it is answered.
 */
public class Request
{
	public int id;
	public int offset;
	public Characteristic characteristic;
	public Central central;

	// Write requests only
	public byte[] value;
	public boolean preparedWrite;
	public boolean responseNeeded;


	/**
	 * Maps the response the application gives to a GATT status; anything not listed gives
	 * GATT_FAILURE.
	 */
	public static int statusFromResponse( String response )
	{
		if (response == null)
			return BluetoothGatt.GATT_FAILURE;
		switch (response)
		{
			case "success":
				return BluetoothGatt.GATT_SUCCESS;

			case "read_not_permitted":
				return BluetoothGatt.GATT_READ_NOT_PERMITTED;

			case "write_not_permitted":
				return BluetoothGatt.GATT_WRITE_NOT_PERMITTED;

			case "insufficient_authentication":
				return BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION;

			case "request_not_supported":
				return BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED;

			case "invalid_offset":
				return BluetoothGatt.GATT_INVALID_OFFSET;

			case "invalid_attribute_length":
				return BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH;

			case "insufficient_encryption":
				return BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION;

			default:
				return BluetoothGatt.GATT_FAILURE;
		}
	}

}
