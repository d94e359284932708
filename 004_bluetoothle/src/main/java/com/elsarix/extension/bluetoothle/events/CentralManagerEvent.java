package com.elsarix.extension.bluetoothle.events;

import org.json.JSONObject;

public class CentralManagerEvent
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

}
