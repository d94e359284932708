/*
 * Defines the event type strings for initialisation, sign-in, sign-out, UI-closed and
 * addiction-prevention events, and formats error payloads as JSON.
 */
package com.elsarix.extension.gameservices.events;

import org.json.JSONObject;

public class GameServicesEvent 
{
	public static final String INITIALISED 					= "initialised";
	public static final String INITIALISE_ERROR 			= "initialised_error";
	public static final String SIGN_IN_SUCCESS 				= "signin:success";
	public static final String SIGN_IN_FAILED 				= "signin:failed";
	public static final String SIGN_IN_ERROR 				= "signin:error";
	public static final String SIGN_OUT_SUCCESS 			= "signout:success";
	public static final String UI_CLOSED 					= "ui:closed";

	public static final String ADDICTION_PREVENTION			= "addiction_prevention";



	public static String formatForErrorEvent( int code, String message )
	{
		try 
		{
			// Any exception is swallowed without reporting and "{}" is returned, so the caller
			// still receives parseable JSON, unlike the "" that the other event classes return.
			JSONObject o = new JSONObject();
			o.put( "code", code );
			o.put( "message", message );
			return o.toString();
		} 
		catch (Exception e) {}
		return "{}";
	}
}
