/*
 * Holds the state of one turn-based match and serializes it to JSON, delegating the participant
 * list to MultiplayerEvent.formatParticipants.
 */
package com.elsarix.extension.gameservices.objects;

import android.util.Base64;

import com.elsarix.extension.gameservices.events.MultiplayerEvent;

import java.util.ArrayList;

import org.json.JSONObject;

public class TurnBasedMatch 
{
	
	public String matchId;
	
	public int status;
	
	public int turnStatus;
	
	public int variant;
	
	public String creatorId;
	
	public String matchDescription;
	
	public long created;
	
	public boolean canRematch; 
	
	public byte[] data;
	
	public int dataMaxSize;
	
	public ArrayList<Participant> participants;
	
	
	/**
	 * Gets the attributes as a JSONObject to send as a JSON 
	 */
	public JSONObject toJSONObject() throws Exception
	{
		JSONObject jsonObj = new JSONObject();
		jsonObj.put( "matchId",			     this.matchId );
		jsonObj.put( "status",			     this.status );
		jsonObj.put( "turnStatus",		     this.turnStatus );	
		jsonObj.put( "variant",				 this.variant );
		jsonObj.put( "creatorId",			 this.creatorId );
		// matchDescription is written under the shorter key description.
		jsonObj.put( "description",	         this.matchDescription );
		jsonObj.put( "created", 	         this.created );	
		// canRematch is sent as 1 or 0 rather than as a JSON boolean.
		jsonObj.put( "canRematch", 	         this.canRematch ? 1 : 0 );	
		
		// Match data is Base64 encoded, and null data becomes an empty string, so the data key is
		// always present.
		String base64Data = "";
		if (data != null)
		{
			base64Data = Base64.encodeToString( data, Base64.DEFAULT );
		}
		
		jsonObj.put( "data", base64Data );
		jsonObj.put( "dataMaxSize", 			 this.dataMaxSize );
		jsonObj.put( "participants",				 MultiplayerEvent.formatParticipants( this.participants ) );
		return jsonObj;
	}
	
}
