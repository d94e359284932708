package com.elsarix.extension.bluetoothle.events;

import com.elsarix.extension.bluetoothle.objects.Service;

import org.json.JSONObject;

public class PeripheralManagerEvent
{

	/**
	 * Produces {"state": state}; any JSON failure returns an empty string.
	 */
	public static String formatStateForEvent( String state )
	{
		try
		{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put( "state", state );
			return jsonObj.toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}


	/**
	 * Produces {"service": {uuid, characteristics}, "error": message, "code": code}.
	 */
	public static String formatServiceForEvent( Service service, String message, int code )
	{
		try
		{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put( "service", service.toJSONObject() );
			jsonObj.put( "error", message );
			jsonObj.put( "code", code );
			return jsonObj.toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}


	/**
	 * Produces {"error": message, "code": code}.
	 */
	public static String formatErrorForEvent( String message, int code )
	{
		try
		{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put( "error", message );
			jsonObj.put( "code", code );
			return jsonObj.toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}

}
