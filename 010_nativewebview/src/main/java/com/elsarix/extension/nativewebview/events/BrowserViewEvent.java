/*
 * Names the browserView events and builds their JSON payload, an object holding one cause field;
 * formatForEvent() with no argument delegates with an empty cause.
 */
package com.elsarix.extension.nativewebview.events;

import org.json.JSONObject;

public class BrowserViewEvent
{
	public static final String	READY	= "browserView:ready";
	public static final String	OPENED	= "browserView:opened";
	public static final String	CLOSED	= "browserView:closed";
	public static final String	LOADED	= "browserView:loaded";
	public static final String	ERROR	= "browserView:error";
	
    
    public static String formatForEvent( )
    {
        return formatForEvent("");
    }
    public static String formatForEvent( String cause )
    {
        try
        {
            JSONObject event = new JSONObject();
            event.put("cause", cause);
            return event.toString();
        }
        catch (Exception e)
        {
        }
        
        // Reached only when building or serialising the JSON object throws, so callers get an
        // empty string instead of an exception.
        return "";
    }
	
}
