/*
 * Turns read and write requests into JSON strings for the ActionScript side. Each request entry is
 * built by toJSONObject, and the public methods then add the outer id. The write form also wraps
 * the entries in an array and adds the value and write flags. Any failure, such as a null
 * characteristic or central, gives an empty string.
 */
package com.elsarix.extension.bluetoothle.events;

import android.util.Base64;

import com.elsarix.extension.bluetoothle.objects.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class RequestEvent
{

	/**
	 * A read request: {"id", "offset", "characteristic", "central": {uuid}}.
	 */
	public static String formatRequestForEvent( int requestId, Request request )
	{
		try
		{
			JSONObject jsonObj = toJSONObject( request );
			// This overwrites the "id" that toJSONObject set from request.id, so a read event
			// carries requestId.
			jsonObj.put( "id", requestId );
			return jsonObj.toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}


	/**
	 * Write requests: {"id", "requests": [{id, offset, characteristic, central, value (Base64),
	 * preparedWrite, responseNeeded}]}.
	 */
	public static String formatWriteRequestsForEvent( int requestId, List<Request> requests )
	{
		try
		{
			JSONArray array = new JSONArray();
			for (Request request : requests)
			{
				JSONObject r = toJSONObject( request );
				// A null value leaves the key out. NO_WRAP keeps the Base64 text free of line
				// breaks.
				if (request.value != null)
					r.put( "value", Base64.encodeToString( request.value, Base64.NO_WRAP ) );
				r.put( "preparedWrite", request.preparedWrite );
				r.put( "responseNeeded", request.responseNeeded );
				array.put( r );
			}
			JSONObject jsonObj = new JSONObject();
			jsonObj.put( "id", requestId );
			jsonObj.put( "requests", array );
			return jsonObj.toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}


	private static JSONObject toJSONObject( Request request ) throws Exception
	{
		JSONObject jsonObj = new JSONObject();
		jsonObj.put( "id", request.id );
		jsonObj.put( "offset", request.offset );
		jsonObj.put( "characteristic", request.characteristic.toJSONObject() );
		JSONObject central = new JSONObject();
		central.put( "uuid", request.central.uuid );
		jsonObj.put( "central", central );
		return jsonObj;
	}

}
