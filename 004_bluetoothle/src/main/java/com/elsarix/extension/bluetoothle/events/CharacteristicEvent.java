/*
 * Builds the JSON strings sent to the ActionScript side for characteristic events. Both
 * formatForEvent overloads start from the peripheral-and-characteristic object made by
 * toJSONObject, and the error form adds two keys to it. Neither one throws: any failure gives an
 * empty string.
 */
package com.elsarix.extension.bluetoothle.events;

import com.elsarix.extension.bluetoothle.objects.Characteristic;
import com.elsarix.extension.bluetoothle.objects.Peripheral;

import org.json.JSONObject;

public class CharacteristicEvent
{

	/**
	 * {"peripheral": identifier, "characteristic": {uuid, properties, permissions, value}}
	 */
	public static String formatForEvent( Peripheral p, Characteristic c )
	{
		try
		{
			return toJSONObject( p, c ).toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}


	/**
	 * As above, with "error" and "code".
	 */
	public static String formatForEvent( Peripheral p, Characteristic c, String error, int code )
	{
		try
		{
			JSONObject jsonObj = toJSONObject( p, c );
			// A null error is dropped by JSONObject.put, so the key is then absent instead of
			// holding null.
			jsonObj.put( "error", error );
			jsonObj.put( "code", code );
			return jsonObj.toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}


	private static JSONObject toJSONObject( Peripheral p, Characteristic c ) throws Exception
	{
		JSONObject jsonObj = new JSONObject();
		jsonObj.put( "peripheral", p.identifier );
		jsonObj.put( "characteristic", c.toJSONObject() );
		return jsonObj;
	}

}
