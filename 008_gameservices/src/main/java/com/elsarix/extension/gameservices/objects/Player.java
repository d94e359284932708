/*
 * Holds a player's identity and display details and writes them to JSON with putOpt.
 */
package com.elsarix.extension.gameservices.objects;

import org.json.JSONObject;

public class Player 
{
	
	/**
	 * String fields start empty, so putOpt still writes them unless they are set to null; only the
	 * two URLs start null and are omitted by default.
	 */
	public String id = "";
	
	public String teamPlayerId = "";
	
	public String playerId = "";
	
	public String displayName = "";
	
	public String alias = "";
	
	public String title = "";
	
	public String iconUrl = null;
	
	public String imageUrl = null;
	
	
	/**
	 * Both timestamps start at -1 and are written as is.
	 */
	public long lastPlayedWithTimestamp = -1;
	
	public long modifiedTimestamp = -1;
	
	
	
	
	/**
	 * Starts as an empty object and is nested under serviceData.
	 */
	public JSONObject serviceData = new JSONObject();
	
	
	
	
	//
	//	UTILS
	//
	
	/**
	 * Gets the attributes as a JSONObject to send as a JSON 
	 */
	public JSONObject toJSONObject() throws Exception
	{
		JSONObject jsonObj = new JSONObject();
		jsonObj.putOpt( "id", 				this.id );
		jsonObj.putOpt( "teamPlayerId", 	this.teamPlayerId );
		jsonObj.putOpt( "playerId", 		this.playerId );
		jsonObj.putOpt( "displayName", 		this.displayName );
		jsonObj.putOpt( "alias", 			this.alias );
		jsonObj.putOpt( "title", 			this.title );
		
		jsonObj.putOpt( "iconUrl", 			this.iconUrl );
		jsonObj.putOpt( "imageUrl", 		this.imageUrl );
		
		jsonObj.putOpt( "lastPlayedWithTimestamp", 		this.lastPlayedWithTimestamp );
		jsonObj.putOpt( "modifiedTimestamp", 			this.modifiedTimestamp );
		
		jsonObj.putOpt( "serviceData", 		this.serviceData );
		return jsonObj;
	}

}
