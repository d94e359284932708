package com.elsarix.extension.bluetoothle;

import android.bluetooth.BluetoothAdapter;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.objects.Characteristic;
import com.elsarix.extension.bluetoothle.objects.Service;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Conversions between ActionScript values and the extension's objects.
 */
public class BLEFREUtils
{

	/**
	 * Converts an adapter state to the string the ActionScript side knows. Any value other than
	 * the four adapter states (e.g. BluetoothAdapter.ERROR) gives "unknown".
	 */
	public static String stateToString( int adapterState )
	{
		switch (adapterState)
		{
			case BluetoothAdapter.STATE_OFF:
				return "off";

			case BluetoothAdapter.STATE_TURNING_ON:
				return "turning_on";

			case BluetoothAdapter.STATE_ON:
				return "on";

			case BluetoothAdapter.STATE_TURNING_OFF:
				return "turning_off";

			default:
				return "unknown";
		}
	}


	/**
	 * An Array of UUID strings; a null Array gives an empty list.
	 */
	public static UUID[] getUUIDs( FREObject object ) throws Exception
	{
		if (object == null)
			return new UUID[0];
		FREArray array = (FREArray) object;
		UUID[] uuids = new UUID[(int) array.getLength()];
		for (int i = 0; i < uuids.length; i++)
		{
			uuids[i] = UUID.fromString( array.getObjectAt( i ).getAsString() );
		}
		return uuids;
	}


	/**
	 * A copy of a ByteArray's bytes; null for a null argument.
	 */
	public static byte[] getBytes( FREObject object ) throws Exception
	{
		if (object == null)
			return null;
		FREByteArray data = (FREByteArray) object;
		data.acquire();
		byte[] bytes = new byte[(int) data.getLength()];
		data.getBytes().get( bytes );
		data.release();
		return bytes;
	}


	/**
	 * An Array of names, e.g. [ "read", "notify" ], as the OR of the matching flags.
	 */
	private static int getFlags( FREObject object, String[] names, int[] flags ) throws Exception
	{
		int result = 0;
		if (object != null)
		{
			FREArray array = (FREArray) object;
			for (int i = 0; i < array.getLength(); i++)
			{
				String name = array.getObjectAt( i ).getAsString();
				for (int j = 0; j < names.length; j++)
				{
					if (names[j].equals( name ))
						result |= flags[j];
				}
			}
		}
		return result;
	}


	/**
	 * { uuid:String, properties:Array, permissions:Array, value:ByteArray }; value may be left out.
	 */
	public static Characteristic getCharacteristic( FREObject object ) throws Exception
	{
		Characteristic c = new Characteristic();
		c.uuid = UUID.fromString( object.getProperty( "uuid" ).getAsString() );
		c.properties = getFlags( object.getProperty( "properties" ), Characteristic.PROPERTY_NAMES, Characteristic.PROPERTY_FLAGS );
		c.permissions = getFlags( object.getProperty( "permissions" ), Characteristic.PERMISSION_NAMES, Characteristic.PERMISSION_FLAGS );
		c.value = getBytes( object.getProperty( "value" ) );
		return c;
	}


	/**
	 * { uuid:String, characteristics:Array }; characteristics may be left out.
	 */
	public static Service getService( FREObject object ) throws Exception
	{
		Service s = new Service();
		s.uuid = UUID.fromString( object.getProperty( "uuid" ).getAsString() );
		FREArray characteristics = (FREArray) object.getProperty( "characteristics" );
		if (characteristics != null)
		{
			for (int i = 0; i < characteristics.getLength(); i++)
			{
				s.characteristics.add( getCharacteristic( characteristics.getObjectAt( i ) ) );
			}
		}
		return s;
	}


	/**
	 * An Array of service objects.
	 */
	public static ArrayList<Service> getServices( FREObject object ) throws Exception
	{
		ArrayList<Service> services = new ArrayList<Service>();
		if (object != null)
		{
			FREArray array = (FREArray) object;
			for (int i = 0; i < array.getLength(); i++)
			{
				services.add( getService( array.getObjectAt( i ) ) );
			}
		}
		return services;
	}

}
