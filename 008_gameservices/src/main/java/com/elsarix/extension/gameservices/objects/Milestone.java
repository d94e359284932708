package com.elsarix.extension.gameservices.objects;

import android.util.Base64;

import org.json.JSONObject;

public class Milestone 
{
	/**
	 * The milestone is not started, i.e. this is the first
	 * milestone for the quest	
	 * 
	 * Will syncronize the eventId and targetProgress but the current 
	 * value will be 0
	 */
	public final static int STATE_NOT_STARTED = 1;
	
	/**
	 * This milestone has not yet been completed
	 */
	public final static int STATE_NOT_COMPLETED = 2;
	
	/**
	 * This milestone has been completed but the quest has not been claimed yet.
	 */
	public final static int STATE_COMPLETED_NOT_CLAIMED = 3;
	
	/**
	 * This milestone has been completed and the quest has been claimed 
	 */
	public final static int STATE_CLAIMED = 4;
	
	
	
	/**
	 * The id of the milestone. 
	 */
	public String milestoneId;
	
	/**
	 * The state of this milestone
	 */
	public int state;
	
	/**
	 * The id of the event that this milestone relates to
	 */
	public String eventId;
	
	/**
	 * The current progress of the event
	 */
	public long currentProgress;
	
	/**
	 * The target progress for this milestone
	 */
	public long targetProgress;
	
	/**
	 * The reward data for this milestone. The reward data
	 * is in a developer defined format ( likely to be a JSON 
	 * string )
	 */
	public byte[] rewardData = null;
	

	
	//
	//	UTILS
	//
	
	/**
	 * Gets the attributes as a JSONObject to send as a JSON 
	 */
	public JSONObject toJSONObject() throws Exception
	{
		JSONObject o = new JSONObject();
		// With put, a null milestoneId or eventId removes that key, while state and the progress
		// values are always written.
		o.put( "milestoneId", 		this.milestoneId );
		o.put( "state", 			this.state );
		o.put( "eventId", 			this.eventId );
		o.put( "currentProgress", 	this.currentProgress );
		o.put( "targetProgress", 	this.targetProgress );
		
		// An empty array is treated like null, so rewardData is left out of the JSON rather than
		// sent as an empty string.
		if (rewardData != null && rewardData.length > 0)
		{
			// Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so the decoder
			// on the other side must accept line breaks.
			String data = Base64.encodeToString(rewardData, Base64.DEFAULT);
			o.put( "rewardData", 	data );
		}
		
		return o;
	}

}
