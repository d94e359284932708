package com.elsarix.extension.gameservices.objects;

import org.json.JSONObject;

public class PlayerEvent 
{
	
	/**
	 * The Id of the event
	 */
	public String eventId;
	
	/**
	 * The name of the event
	 */
	public String name;
	
	/**
	 * The description of the event 
	 */
	public String description;
	
	/**
	 * The url of the image for this event
	 */
	public String iconImageUrl;
	
	/**
	 * The value of the event
	 */
	public long value;
	
	/**
	 * The formatted value of the event
	 */
	public String formattedValue;
	
	/**
	 * If the event is visible 
	 */
	public boolean isVisible;

	

	
	//
	//	UTILS
	//
	
	/**
	 * Gets the attributes as a JSONObject to send as a JSON 
	 */
	public JSONObject toJSONObject() throws Exception
	{
		JSONObject o = new JSONObject();
		// put with a null value removes the key, so a null name, description or URL ends up absent
		// from the JSON rather than null.
		o.put( "eventId", 			this.eventId );
		o.put( "name", 				this.name );
		o.put( "description", 		this.description );
		o.put( "iconImageUrl", 		this.iconImageUrl );
		o.put( "value", 			this.value );
		o.put( "formattedValue", 	this.formattedValue );
		o.put( "isVisible", 		this.isVisible );
		return o;
	}

}
