/*
 * Plain data holder for one game-services achievement, turned into JSON by toJSONObject for the
 * AIR side. Each field maps to a key of the same name. putOpt leaves out a key whose string field
 * is null, while every int field is always written, as 0 when unset.
 */
package com.elsarix.extension.gameservices.objects;

import org.json.JSONObject;

public class Achievement 
{
	
	//
	//	ATTRIBUTES
	//
	
	public String id;
	
	public String name;
	
	public String description;
	
	public int points;
	
	/**
	 * 0 standard, 1 incremental
	 */
	public int type;
	
	/**
	 * 0 unlocked, 1 revealed, 2 hidden
	 */
	public int state;
	
	public String iconUnlockedUrl;
	
	public String iconLockedUrl;
	
	/**
	 * Progress for incremental achievements (type 1); the tests read the accumulated step count
	 * here.
	 */
	public int currentSteps;
	
	public int totalSteps;
	
	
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
		jsonObj.putOpt( "name", 			this.name );
		jsonObj.putOpt( "description", 		this.description );
		jsonObj.putOpt( "points", 			this.points );
		jsonObj.putOpt( "type", 			this.type );
		jsonObj.putOpt( "state", 			this.state );
		jsonObj.putOpt( "iconUnlockedUrl", 	this.iconUnlockedUrl );
		jsonObj.putOpt( "iconLockedUrl", 	this.iconLockedUrl );
		jsonObj.putOpt( "currentSteps", 	this.currentSteps );
		jsonObj.putOpt( "totalSteps", 		this.totalSteps );
		return jsonObj;
	}

}
