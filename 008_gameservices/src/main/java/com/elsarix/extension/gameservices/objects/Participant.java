/*
 * Holds one match participant and turns it into JSON, nesting the player's own JSON only when a
 * player is set.
 */
package com.elsarix.extension.gameservices.objects;

import org.json.JSONObject;

public class Participant 
{
	public String participantId;
	
	public Player player;
	
	public int status;
	
	public String displayName;
	
	public String iconUrl;
	
	public String imageUrl;
	
	
	
	/**
	 * Gets the attributes as a JSONObject to send as a JSON 
	 */
	public JSONObject toJSONObject() throws Exception
	{
		JSONObject jsonObj = new JSONObject();
		// In org.json, put with a null value removes the key, so null string fields are simply
		// absent from the output.
		jsonObj.put( "participantId", 	this.participantId  );
		jsonObj.put( "status", 			this.status  );
		jsonObj.put( "displayName", 	this.displayName  );
		jsonObj.put( "iconUrl", 		this.iconUrl  );
		jsonObj.put( "imageUrl", 		this.imageUrl  );
		if (this.player != null)
			jsonObj.put( "player", 		this.player.toJSONObject()  );
		return jsonObj;
	}
	
	
}
