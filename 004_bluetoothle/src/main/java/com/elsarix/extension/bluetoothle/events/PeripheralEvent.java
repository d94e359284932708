package com.elsarix.extension.bluetoothle.events;

import android.bluetooth.BluetoothGattService;

import com.elsarix.extension.bluetoothle.objects.Peripheral;
import com.elsarix.extension.bluetoothle.objects.Service;

import org.json.JSONArray;
import org.json.JSONObject;

public class PeripheralEvent
{

	/**
	 * {"peripheral": {identifier, uuid, name, rssi, state, services}}; the services are those the
	 * peripheral's GATT connection holds (none before discovery).
	 */
	public static String formatForEvent( Peripheral p )
	{
		try
		{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put( "peripheral", toJSONObject( p ) );
			return jsonObj.toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}


	private static JSONObject toJSONObject( Peripheral p ) throws Exception
	{
		JSONObject jsonObj = new JSONObject();
		jsonObj.put( "identifier", p.identifier );
		if (p.device != null)
		{
			jsonObj.put( "uuid", p.device.getAddress() );
			try
			{
				// Reading the name needs the connect permission; without it the name is left out.
				jsonObj.put( "name", p.device.getName() );
			}
			catch (SecurityException e)
			{
			}
		}
		jsonObj.put( "rssi", p.rssi );
		jsonObj.put( "state", Peripheral.stateToString( p.state ) );

		JSONArray services = new JSONArray();
		if (p.gatt != null)
		{
			for (BluetoothGattService s : p.gatt.getServices())
			{
				services.put( Service.fromGattService( s ).toJSONObject() );
			}
		}
		jsonObj.put( "services", services );
		return jsonObj;
	}

}
