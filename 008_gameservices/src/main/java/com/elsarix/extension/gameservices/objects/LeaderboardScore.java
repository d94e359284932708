/*
 * Holds one leaderboard entry and serializes it to JSON; putOpt drops null string fields, while
 * the numeric fields are always written.
 */
package com.elsarix.extension.gameservices.objects;

import org.json.JSONObject;

public class LeaderboardScore 
{
	
	public Player player;
	
	public String displayRank;
	
	public String displayScore;
	
	public long rank;
	
	public long rawScore;
	
	public String tag;
	
	public long timestamp = 0;
	
	
	/**
	 * Gets the attributes as a JSONObject to send as a JSON 
	 */
	public JSONObject toJSONObject() throws Exception
	{
		JSONObject jsonObj = new JSONObject();
		// Guarded so a score with no player omits the player key instead of failing on a null
		// dereference.
		if (this.player != null)
		{
			jsonObj.putOpt( "player",			this.player.toJSONObject() );
		}
		jsonObj.putOpt( "displayRank",			this.displayRank );
		jsonObj.putOpt( "displayScore",			this.displayScore );
		jsonObj.putOpt( "rank",					this.rank );
		jsonObj.putOpt( "rawScore",				this.rawScore );
		jsonObj.putOpt( "tag",					this.tag );
		jsonObj.putOpt( "timestamp",			this.timestamp );
		return jsonObj;
	}
	
	
}
