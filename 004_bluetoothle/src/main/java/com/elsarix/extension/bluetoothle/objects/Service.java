/*
 * Mirrors a GATT service in both directions. fromGattService copies the UUID and wraps each
 * Android characteristic. toGattService builds fresh Android objects for a local GATT server.
 * toJSONObject nests each characteristic's JSON under the service UUID.
 */
package com.elsarix.extension.bluetoothle.objects;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

/**
 * A primary GATT service with its characteristics.
 */
public class Service
{
	public UUID uuid;
	/**
	 * Starts empty and keeps the order in which characteristics were added; both conversions below
	 * walk it in that order.
	 */
	public ArrayList<Characteristic> characteristics = new ArrayList<Characteristic>();


	public static Service fromGattService( BluetoothGattService g )
	{
		Service s = new Service();
		s.uuid = g.getUuid();
		for (BluetoothGattCharacteristic gc : g.getCharacteristics())
		{
			s.characteristics.add( Characteristic.fromGattCharacteristic( gc ) );
		}
		return s;
	}


	/**
	 * A new BluetoothGattService for the GATT server. A characteristic that notifies or indicates
	 * gets the client configuration descriptor that centrals write to subscribe.
	 */
	public BluetoothGattService toGattService()
	{
		// Always built as a primary service, whatever the source was.
		BluetoothGattService service = new BluetoothGattService( uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY );
		for (Characteristic c : characteristics)
		{
			BluetoothGattCharacteristic gc = new BluetoothGattCharacteristic( c.uuid, c.properties, c.permissions );
			// A null value is skipped rather than set.
			if (c.value != null)
				gc.setValue( c.value );
			// Either flag is enough to add the descriptor; a characteristic with only read or
			// write gets none.
			if ((c.properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0)
			{
				BluetoothGattDescriptor descriptor = new BluetoothGattDescriptor( Characteristic.CLIENT_CONFIGURATION_UUID,
						BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE );
				// The descriptor starts out holding the notifications-off value until a central
				// writes to it.
				descriptor.setValue( BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE );
				gc.addDescriptor( descriptor );
			}
			service.addCharacteristic( gc );
		}
		return service;
	}


	/**
	 * { uuid, characteristics:[…] }
	 */
	public JSONObject toJSONObject() throws Exception
	{
		JSONObject jsonObj = new JSONObject();
		jsonObj.put( "uuid", uuid.toString() );
		JSONArray array = new JSONArray();
		for (Characteristic c : characteristics)
		{
			array.put( c.toJSONObject() );
		}
		jsonObj.put( "characteristics", array );
		return jsonObj;
	}

}
