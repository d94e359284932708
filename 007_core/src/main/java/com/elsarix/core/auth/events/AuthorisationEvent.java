package com.elsarix.core.auth.events;

import org.json.JSONObject;

public class AuthorisationEvent
{

    /**
     * The "authorisation:changed" event denotes that the authorisation status has changed
     * based on a prior request
     */
    public static final String CHANGED = "authorisation:changed";


    /**
     * Produces {"status": status}; a null status leaves the key out, and any JSON failure returns
     * an empty string.
     */
    public static String formatForEvent( String status )
    {
        try
        {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put( "status", status );
            return jsonObj.toString();
        }
        catch (Exception e)
        {
        }
        return "";
    }

}
