/*
 * Defines the event type strings for auth token results and builds their JSON payloads. Each
 * formatter fills a fresh JSONObject and returns its string form. On an exception it reports
 * through Errors.handleException and returns "".
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONObject;

public class AuthUtilEvent
{
    public static final String  AUTH_TOKEN_SUCCESS    = "auth:token:success";
    public static final String  AUTH_TOKEN_ERROR            = "auth:token:error";


    public static String formatTokenForEvent( String authCode, String idToken )
    {
        try
        {
            JSONObject jsonObj = new JSONObject();

            // Null arguments are left out rather than written, so an id token alone gives
            // {"idToken":"…"} and two nulls give {}.
            if (idToken != null)
            {
                jsonObj.put( "idToken", idToken );
            }
            if (authCode != null)
            {
                jsonObj.put("authCode", authCode );
            }

            return jsonObj.toString();
        }
        catch (Exception e)
        {
            Errors.handleException( null,  e );
        }

        return "";
    }


    public static String formatTokenForEvent( String token )
    {
        try
        {
            JSONObject jsonObj = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null token yields {}.
            jsonObj.put( "token", token );
            return jsonObj.toString();
        }
        catch (Exception e)
        {
            Errors.handleException( null,  e );
        }

        return "";
    }



    public static String formatErrorForEvent( int errorCode, String error )
    {
        try
        {
            JSONObject jsonObj = new JSONObject();
            // Both the numeric code and the message go into the payload, for example
            // {"errorCode":4,"error":"…"}.
            jsonObj.put( "errorCode", errorCode );
            jsonObj.put( "error", error );
            return jsonObj.toString();
        }
        catch (Exception e)
        {
            Errors.handleException( null,  e );
        }

        return "";
    }

}
