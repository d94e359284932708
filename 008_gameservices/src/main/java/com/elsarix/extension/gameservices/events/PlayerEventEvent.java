/*
 * Defines the event types for loading player events and builds the load-success payload, an
 * "events" array of each event's toJSONObject output in list order. On an exception it reports
 * through Errors.handleException and returns "".
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.utils.Errors;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerEventEvent 
{	
	public static final String EVENTS_LOAD_SUCCESS 			= "events:load:success";
	public static final String EVENTS_LOAD_ERROR 			= "events:load:error";
	


	/**
	 * The fully qualified element type is needed because this package has its own PlayerEvent
	 * class with the same simple name.
	 */
	public static String formatEventsForEvent( ArrayList<com.elsarix.extension.gameservices.objects.PlayerEvent> events )
	{
		try 
		{
			JSONObject jsonObj = new JSONObject();
			
			
			//
			//	Build events array
			
			JSONArray eventsObj = new JSONArray();
			for( int i=0; i<events.size(); i++ )
			{
				eventsObj.put( events.get(i).toJSONObject() );
			}
			jsonObj.put( "events", eventsObj );

			return jsonObj.toString();
		} 
		catch (Exception e) 
		{
			Errors.handleException( e );
		}
		return "";
	}
			
}
