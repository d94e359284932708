package com.elsarix.extension.gameservices.objects;

import org.json.JSONObject;

public class Quest 
{
	
	/**
	 * The states are fixed integers sent unchanged in the JSON, so the receiving side must use the
	 * same numbering.
	 */
	public final static int STATE_UPCOMING = 1;
	public final static int STATE_OPEN = 2;
	public final static int STATE_ACCEPTED = 3;
	public final static int STATE_COMPLETED = 4;
	public final static int STATE_EXPIRED = 5;
	public final static int STATE_FAILED = 6;

	
	
	/**
	 * The id of this quest
	 */
	public String questId;
	
	/**
	 * The name of this quest
	 */
	public String name;
	
	/**
	 * The description of this quest
	 */
	public String description;
	
	/**
	 * The state of the quest
	 */
	public int state;
	
	/**
	 * The time the user accepted the quest
	 */
	public long acceptedTimestamp;
	
	/**
	 * The time that the quest starts
	 */
	public long startTimestamp;
	
	/**
	 * The time that the quest ends
	 */
	public long endTimestamp;
	
	/**
	 * The time that the quest was last updated
	 */
	public long lastUpdatedTimestamp;
	
	/**
	 * The url of the icon image for the quest
	 */
	public String iconImageUrl;
	
	/**
	 * The url of the banner image for the quest
	 */
	public String bannerImageUrl;
	
	/**
	 * If the quest is ending soon
	 */
	public boolean isEndingSoon;
	
	
	/**
	 * The milestone to be achieved by this quest instance
	 */
	public Milestone currentMilestone;
	
	
	
	//
	//	UTILS
	//
	
	/**
	 * Gets the attributes as a JSONObject to send as a JSON 
	 */
	public JSONObject toJSONObject() throws Exception
	{
		// With put, a null text field removes its key, while state, the timestamps and
		// isEndingSoon are always written.
		JSONObject o = new JSONObject();
		o.put( "questId", 				this.questId );
		o.put( "name", 					this.name );
		o.put( "description", 			this.description );
		o.put( "state", 				this.state );
		o.put( "iconImageUrl", 			this.iconImageUrl );
		o.put( "bannerImageUrl", 		this.bannerImageUrl );
		o.put( "isEndingSoon", 			this.isEndingSoon );
		o.put( "acceptedTimestamp", 	this.acceptedTimestamp );
		o.put( "startTimestamp", 		this.startTimestamp );
		o.put( "endTimestamp", 			this.endTimestamp );
		o.put( "lastUpdatedTimestamp", 	this.lastUpdatedTimestamp );
		// The milestone is written as a nested object in the format of Milestone.toJSONObject.
		o.put( "currentMilestone", 		this.currentMilestone.toJSONObject() );
		return o;
	}

	
	
}
