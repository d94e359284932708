/*
 * Holds the event-name strings for screen recording and builds the JSON payload strings that go
 * with them. Each format method creates a JSONObject, adds only the fields it was given and
 * returns its text. If anything throws, the exception is swallowed and the literal "{}" is
 * returned instead.
 */
package com.elsarix.extension.gameservices.events;

import org.json.JSONObject;

public class ScreenRecordingEvent
{
    public static final String  AVAILABILITY_CHANGED        = "screenrecording:availability:changed";
    public static final String  STARTED                     = "screenrecording:started";
    public static final String  STOPPED                     = "screenrecording:stopped";
    public static final String  COMPLETE                    = "screenrecording:complete";
    public static final String  ERROR                       = "screenrecording:error";
    public static final String  CONTROLS_SHOWN              = "screenrecording:controls:shown";
    public static final String  CONTROLS_CLOSED             = "screenrecording:controls:closed";
    public static final String  PREVIEW_SHOWN               = "screenrecording:preview:shown";
    public static final String  PREVIEW_CLOSED              = "screenrecording:preview:closed";

	/**
	 * Example: "clip.mp4" gives {"filepath":"clip.mp4"}, while a null path leaves the key out and
	 * gives {}.
	 */
	public static String formatForCompleteEvent(String filepath)
	{
        try
        {
            JSONObject event = new JSONObject();
            if (filepath != null)
            {
                event.put("filepath", filepath);
            }
            return event.toString();
		}
		catch (Exception e)	{}

		return "{}";
	}


    public static String formatForErrorEvent(int code, String message)
    {
        try
        {
            JSONObject event = new JSONObject();
            // The code key is always written, so (5, null) gives {"code":5}, and the message key
            // appears only for a non-null message.
            event.put("code", code);
            if (message != null)
            {
                event.put("message", message);
            }
            return event.toString();
        }
        catch (Exception e) {}

        return "{}";
    }


    public static String formatAvailabilityForEvent( boolean available )
    {
        try
        {
            JSONObject event = new JSONObject();
            // The boolean is stored as a JSON boolean, so true gives {"available":true}.
            event.put("available", available);
            return event.toString();
        }
        catch (Exception e) {}

        return "{}";
    }
}
