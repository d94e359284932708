package com.elsarix.extension.gameservices.objects;

import org.json.JSONObject;

/**
 * scoreOrder is plain text holding one of the SCORE_ORDER constants below; it is sent as that
 * string, not as a number.
 */
public class Leaderboard 
{

	/**
	 * if the largest score should displayed first
	 */
	public static final String SCORE_ORDER_LARGEST_FIRST = "largest:first";
	
	/**
	 * if the smallest score should displayed first 
	 */
	public static final String SCORE_ORDER_SMALLEST_FIRST = "smallest:first";
	
	
	//
	//
	//	TIME SPAN constants
	//
	//
	
	/**
	 * TIME SPAN scores from today only
	 */
	public static final String TIME_SPAN_DAILY = "daily";
	
	/**
	 * TIME SPAN scores from the last 7 days 
	 */
	public static final String TIME_SPAN_WEEKLY = "weekly";
	
	/**
	 * TIME SPAN all time scores
	 */
	public static final String TIME_SPAN_ALL_TIME = "alltime";
	
	
	//
	//
	//	COLLECTION constants
	//
	//	
	
	/**
	 * COLLECTION public scores
	 */
	public static final String COLLECTION_PUBLIC = "public";
	
	/**
	 * COLLECTION social scores
	 */
	public static final String COLLECTION_SOCIAL = "social";
	
	
	//
	//	ATTRIBUTES
	//
	
	public String id;
	
	
	
	
	/**
	 * The display name of the leaderboard
	 */
	public String displayName;
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Can be one of {@link #SCORE_ORDER_LARGEST_FIRST} or {@link #SCORE_ORDER_SMALLEST_FIRST}
	 */
	public String scoreOrder;
	
	
	
	
	
	
	
	public String imageUrl;
	
	
	
	
	
	
	
	
	//
	//	UTILS
	//
	
	
	/**
	 * Gets the attributes as a JSONObject to send as a JSON 
	 */
	public JSONObject toJSONObject() throws Exception
	{
		// putOpt skips null values, so an unset id, display name, score order or image URL is left
		// out of the JSON rather than sent as null.
		JSONObject jsonObj = new JSONObject();
		jsonObj.putOpt( "id", 			this.id );
		jsonObj.putOpt( "displayName", 	this.displayName );
		jsonObj.putOpt( "scoreOrder", 	this.scoreOrder );
		jsonObj.putOpt( "imageUrl", 	this.imageUrl );
		return jsonObj;
	}
	
	
}
