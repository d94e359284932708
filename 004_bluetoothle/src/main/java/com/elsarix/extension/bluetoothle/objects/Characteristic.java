/*
 * Converts an Android BluetoothGattCharacteristic into a plain holder and turns it into JSON for
 * the extension's events. fromGattCharacteristic copies the UUID, the two bit masks and the value
 * as they stand. toJSONObject reads them back, turning each mask into a list of names by walking a
 * pair of parallel name and flag arrays.
 */
package com.elsarix.extension.bluetoothle.objects;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

/**
 * One GATT characteristic: its UUID, property and permission flags and its value.
 */
public class Characteristic
{
	/**
	 * The client characteristic configuration descriptor, written to subscribe.
	 */
	public static final UUID CLIENT_CONFIGURATION_UUID = UUID.fromString( "00002902-0000-1000-8000-00805f9b34fb" );

	/**
	 * PROPERTY_NAMES and PROPERTY_FLAGS are parallel: index i names the flag at index i. JSON
	 * lists follow this order, so reordering one array without the other mislabels flags.
	 */
	public static final String[] PROPERTY_NAMES = {
			"broadcast", "read", "write_without_response", "write", "notify", "indicate", "authenticated_signed_writes", "extended_properties"
	};
	public static final int[] PROPERTY_FLAGS = {
			BluetoothGattCharacteristic.PROPERTY_BROADCAST,
			BluetoothGattCharacteristic.PROPERTY_READ,
			BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
			BluetoothGattCharacteristic.PROPERTY_WRITE,
			BluetoothGattCharacteristic.PROPERTY_NOTIFY,
			BluetoothGattCharacteristic.PROPERTY_INDICATE,
			BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE,
			BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS
	};

	public static final String[] PERMISSION_NAMES = {
			"readable", "writeable", "read_encryption_required", "write_encryption_required"
	};
	public static final int[] PERMISSION_FLAGS = {
			BluetoothGattCharacteristic.PERMISSION_READ,
			BluetoothGattCharacteristic.PERMISSION_WRITE,
			BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED,
			BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED
	};


	public UUID uuid;
	public int properties;
	public int permissions;
	public byte[] value;


	public static Characteristic fromGattCharacteristic( BluetoothGattCharacteristic g )
	{
		Characteristic c = new Characteristic();
		c.uuid = g.getUuid();
		c.properties = g.getProperties();
		c.permissions = g.getPermissions();
		c.value = g.getValue();
		return c;
	}


	/**
	 * { uuid, properties:[names], permissions:[names], value:Base64 }; a null value is left out.
	 */
	public JSONObject toJSONObject() throws Exception
	{
		JSONObject jsonObj = new JSONObject();
		jsonObj.put( "uuid", uuid.toString() );
		jsonObj.put( "properties", names( properties, PROPERTY_NAMES, PROPERTY_FLAGS ) );
		jsonObj.put( "permissions", names( permissions, PERMISSION_NAMES, PERMISSION_FLAGS ) );
		// Encoded without line breaks; the two bytes of "hi" come out as aGk=.
		if (value != null)
			jsonObj.put( "value", Base64.encodeToString( value, Base64.NO_WRAP ) );
		return jsonObj;
	}


	/**
	 * Tests each flag in array order and keeps the names whose bit is set. For example,
	 * 0x02|0x08|0x10 (read, write, notify) gives ["read","write","notify"]. Bits with no entry are
	 * dropped. The loop runs over names.length, so values must be at least that long or the lookup
	 * throws.
	 */
	private static JSONArray names( int flags, String[] names, int[] values )
	{
		JSONArray array = new JSONArray();
		for (int i = 0; i < names.length; i++)
		{
			if ((flags & values[i]) != 0)
				array.put( names[i] );
		}
		return array;
	}

}
