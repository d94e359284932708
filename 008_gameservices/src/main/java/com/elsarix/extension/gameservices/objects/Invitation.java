package com.elsarix.extension.gameservices.objects;

import org.json.JSONObject;

/**
 * Invitation details for the JSON sent to the caller; inviter is written as a nested object, not
 * as an id.
 */
public class Invitation 
{
		
	public String id;
	
	public long created;
	
	public int type;
	
	public Participant inviter;
	
	
	/**
	 * Gets the attributes as a JSONObject to send as a JSON 
	 */
	public JSONObject toJSONObject() throws Exception
	{
		JSONObject jsonObj = new JSONObject();
		jsonObj.put( "id", 			this.id  );
		jsonObj.put( "created", 	this.created  );
		jsonObj.put( "type", 		this.type  );
		jsonObj.put( "inviter", 	this.inviter.toJSONObject()  );
		return jsonObj;
	}

}
