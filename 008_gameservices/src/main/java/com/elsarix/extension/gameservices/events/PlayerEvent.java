/*
 * Defines the player load and error event types and formats their JSON payloads.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONObject;

public class PlayerEvent 
{
	public static final String ERROR 				= "player:error";
	public static final String LOADED 				= "player:loaded";

	


	//
	//		Event helpers
	
	public static String formatForEvent( Player player )
	{
		try 
		{
			JSONObject jsonObj = new JSONObject();
			// A null player becomes an empty object, so the payload always has a "player" key, as
			// in {"player":{}}. Exceptions go to the one-argument Errors.handleException and the
			// method returns "".
			jsonObj.put( "player", player==null ? new JSONObject() : player.toJSONObject() );
			return jsonObj.toString();
		} 
		catch (Exception e) 
		{
			Errors.handleException( e ); 
		}
		return "";
	}


	public static String formatForError( int errorCode, String message )
	{
		try 
		{
			// error
			//{
			//	error: 
			//	{
			//		message: string
			//	 }
			//}
			
			JSONObject errorObj = new JSONObject();
			// A null message makes put remove the key, which leaves {"error":{}}.
			errorObj.put( "message", message );
			
			
			JSONObject jsonObj = new JSONObject();
			jsonObj.put( "error", errorObj );
			
			return jsonObj.toString();
		} 
		catch (Exception e) 
		{
			Errors.handleException( null,  e );
		}
		return "";
	}

	
}
