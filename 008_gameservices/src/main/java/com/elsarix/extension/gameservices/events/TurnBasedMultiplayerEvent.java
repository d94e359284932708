/*
 * Names the turn-based multiplayer events for the match-creation UI and match loading, and turns
 * their results into JSON strings. Both formatters copy list items into JSONArrays, with matches
 * and invitations converted through their toJSONObject methods. On any exception they report it to
 * Errors.handleException with a null context and return an empty string.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Invitation;
import com.elsarix.extension.gameservices.objects.TurnBasedMatch;
import com.elsarix.extension.gameservices.utils.Errors;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TurnBasedMultiplayerEvent
{
	//------------------------------------------------------------------------------------------------
	public static final String	CREATEMATCH_UI_SUCCESS		= "turnbasedmultiplayer:creatematchui:success";
	public static final String	CREATEMATCH_UI_ERROR		= "turnbasedmultiplayer:creatematchui:error";
	public static final String	CREATEMATCH_UI_CANCEL		= "turnbasedmultiplayer:creatematchui:cancel";
	
	public static final String	LOADMATCHES_SUCCESS			= "turnbasedmultiplayer:loadmatches:success";
	public static final String	LOADMATCHES_FAILED			= "turnbasedmultiplayer:loadmatches:failed";
	

	//------------------------------------------------------------------------------------------------
	public static String formatPlayerSelectionForEvent( List<String> invitees, int minAutoMatchPlayers, int maxAutoMatchPlayers )
	{
		try
		{
			// Example: invitees ["a","b"] with 2 and 4 gives invitees ["a","b"],
			// minAutoMatchPlayers 2 and maxAutoMatchPlayers 4. A null list throws and gives "".
			JSONObject jsonObj = new JSONObject();
			JSONArray inviteesObj = new JSONArray();
			for (int i = 0; i < invitees.size(); i++)
			{
				inviteesObj.put( invitees.get(i) );
			}
			jsonObj.put( "invitees", inviteesObj );
			jsonObj.put( "minAutoMatchPlayers", minAutoMatchPlayers );
			jsonObj.put( "maxAutoMatchPlayers", maxAutoMatchPlayers );
			return jsonObj.toString();
		}
		catch (Exception e)
		{
			Errors.handleException( null, e );
		}

		return "";
	}
	
	
	/**
	 * Both lists are required: if either is null, or any element's toJSONObject throws, the whole
	 * result is "" rather than a partial payload.
	 */
	public static String formatMatchesForEvent( List<TurnBasedMatch> matches, List<Invitation> invitations )
	{
		try
		{
			JSONObject jsonObj = new JSONObject();
			JSONArray matchesObj = new JSONArray();
			for (int i = 0; i < matches.size(); i++)
			{
				matchesObj.put( matches.get(i).toJSONObject() );
			}
			JSONArray invitationsObj = new JSONArray();
			for (int i = 0; i < invitations.size(); i++)
			{
				invitationsObj.put( invitations.get(i).toJSONObject() );
			}
			jsonObj.put( "matches", matchesObj );
			jsonObj.put( "invitations", invitationsObj );
			return jsonObj.toString();
		}
		catch (Exception e)
		{
			Errors.handleException( null, e );
		}

		return "";
	}

}
