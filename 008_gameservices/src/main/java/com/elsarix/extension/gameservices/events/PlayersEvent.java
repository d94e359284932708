/*
 * Defines the event types for loading the player's friends and builds the success payload, an
 * object whose "players" array holds each Player's toJSONObject output in list order. On an
 * exception, including one from a null list, it calls Errors.handleException and returns "".
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.utils.Errors;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayersEvent 
{	

	public static final String LOAD_PLAYER_FRIENDS_SUCCESS              = "players:loadPlayerFriends:success";
	public static final String LOAD_PLAYER_FRIENDS_ERROR                = "players:loadPlayerFriends:error";



    public static String formatPlayersForEvent( ArrayList<Player> players )
	{
		try 
		{
			JSONObject jsonObj = new JSONObject();

            JSONArray playersObj = new JSONArray();
            for ( int i=0; i<players.size(); i++ ) {
                playersObj.put( players.get(i).toJSONObject() );
            }
            jsonObj.put("players", playersObj);

			return jsonObj.toString();
		} 
		catch (Exception e) 
		{
			Errors.handleException( null,  e );
		}
		return "";
	}
	
	
}
