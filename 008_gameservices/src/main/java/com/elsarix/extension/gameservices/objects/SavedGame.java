/*
 * Holds a saved game's metadata and optional binary contents, and serializes it to JSON with the
 * owner's JSON nested under the player key.
 */
package com.elsarix.extension.gameservices.objects;

import android.util.Base64;

import org.json.JSONObject;

public class SavedGame 
{
	public static final String TAG = SavedGame.class.getSimpleName();
	
	
	public String 	id;
	
	public Player 	owner;
	
	public String 	uniqueName;	
 	
	public String 	description;
	
	public long 	lastModifiedTimestamp;
	
	public long 	playedTime;
	
	public float 	coverImageAspectRatio;
	
	public String	coverImageUrl;
	
	public byte[] data = null;

	
	/**
	 * Gets the attributes as a JSONObject to send as a JSON 
	 */
	public JSONObject toJSONObject() throws Exception
	{
		JSONObject jsonObj = new JSONObject();
		jsonObj.put( "id",			 				this.id );		
		// owner must be set before serializing, because it is dereferenced without a null check.
		jsonObj.put( "player",			 			this.owner.toJSONObject() );		
		jsonObj.put( "uniqueName",			 		this.uniqueName );		
		jsonObj.put( "description", 				this.description );	
		jsonObj.put( "lastModifiedTimestamp", 		this.lastModifiedTimestamp );		
		jsonObj.put( "playedTime", 					this.playedTime );
		jsonObj.put( "coverImageAspectRatio", 		this.coverImageAspectRatio );	
		jsonObj.put( "coverImageUrl", 				this.coverImageUrl );
		
		// Data goes out as Base64 with Android's DEFAULT flags, which insert line breaks. A null
		// array becomes an empty string, so the data key is always present.
		String base64Data = "";
		if (data != null)
		{
			base64Data = Base64.encodeToString( data, Base64.DEFAULT );
		}
		jsonObj.put( "data",	base64Data );
		
		return jsonObj;
	}

}
