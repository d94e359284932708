/*
 * Defines the turn-based match event names and turns match ids, messages, errors, match objects
 * and invitation data into JSON strings sent with those events. Each formatter catches its own
 * exceptions and passes them to Errors.handleException with a null context. It then falls back to
 * a fixed string: "{}" for the message and invitation formatters, and an empty string for the
 * error and match formatters. The one-argument forms formatMatchForEvent(match) and
 * formatForEvent(matchId) delegate to the two-argument forms with null.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.TurnBasedMatch;
import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONObject;

public class TurnBasedMatchEvent
{
	public static final String	LOADMATCH_SUCCESS			= "turnbasedmultiplayer:match:loadmatch:success";
	public static final String	LOADMATCH_FAILED			= "turnbasedmultiplayer:match:loadmatch:failed";
	public static final String	CREATE_SUCCESS				= "turnbasedmultiplayer:match:create:success";
	public static final String	CREATE_FAILED				= "turnbasedmultiplayer:match:create:failed";
	public static final String	MATCH_UPDATED				= "turnbasedmultiplayer:match:updated";
	public static final String	MATCH_REMOVED				= "turnbasedmultiplayer:match:removed";
	public static final String	TAKETURN_SUCCESS			= "turnbasedmultiplayer:match:taketurn:success";
	public static final String	TAKETURN_FAILED				= "turnbasedmultiplayer:match:taketurn:failed";
	public static final String	FINISH_SUCCESS				= "turnbasedmultiplayer:match:finishMatch:success";
	public static final String	FINISH_FAILED				= "turnbasedmultiplayer:match:finishMatch:failed";
	public static final String	LEAVE_SUCCESS				= "turnbasedmultiplayer:match:leaveMatch:success";
	public static final String	LEAVE_FAILED				= "turnbasedmultiplayer:match:leaveMatch:failed";
    public static final String	REMATCH_SUCCESS				= "turnbasedmultiplayer:match:rematch:success";
    public static final String	REMATCH_FAILED				= "turnbasedmultiplayer:match:rematch:failed";
	public static final String	CANCEL_SUCCESS				= "turnbasedmultiplayer:match:cancelMatch:success";
	public static final String	CANCEL_FAILED				= "turnbasedmultiplayer:match:cancelMatch:failed";
	public static final String	ACCEPTINVITATION_SUCCESS	= "turnbasedmultiplayer:acceptinvitation:success";
	public static final String	ACCEPTINVITATION_FAILED		= "turnbasedmultiplayer:acceptinvitation:failed";
	

	public static String formatMessageForEvent(String matchId, String message)
	{
		try
		{
			JSONObject jsonObj = new JSONObject();
			// org.json drops a key whose value is null, so a null matchId gives no matchId key
			// rather than a JSON null.
			jsonObj.put("matchId", matchId);
			if (message != null)
			{
				jsonObj.put("message", message);
			}
			return jsonObj.toString();
		}
		catch (Exception e)
		{
			Errors.handleException( null, e );
		}

		return "{}";
	}


	public static String formatErrorForEvent(String matchId, Exception error)
	{
		try
		{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("matchId", matchId);
			// A null error gives the message "Unknown error". A non-null error whose getMessage()
			// is null ends up with no message key at all, because putting null removes the key.
			if (error != null)
			{
				jsonObj.put("message", error.getMessage());
			}
			else
			{
				jsonObj.put("message", "Unknown error");
			}
			return jsonObj.toString();
		}
		catch (Exception e)
		{
			Errors.handleException( null, e );
		}

		return "";
	}


	public static String formatMatchForEvent(TurnBasedMatch match)
	{
		return formatMatchForEvent( match, null );
	}

	public static String formatMatchForEvent(TurnBasedMatch match, String existingMatchId)
	{
		try
		{
			// A null match throws NullPointerException here, which the catch turns into the ""
			// return.
			JSONObject jsonObj = match.toJSONObject();
			// existingMatchId is added on top of the match's own fields only when it is non-null.
			if (existingMatchId != null)
			{
				jsonObj.put("existingMatchId", existingMatchId);
			}
			return jsonObj.toString();
		}
		catch (Exception e)
		{
			Errors.handleException( null, e );
		}

		return "";
	}


	public static String formatForEvent(String matchId)
	{
		return formatMessageForEvent(matchId, null);
	}
	
	
	public static String formatForInvitationEvent(String invitationId, Object data)
	{
		try
		{
			JSONObject jsonObj = new JSONObject();
			
			jsonObj.put("identifier", invitationId);
			if (data != null)
			{
				// Only String and Exception data set a message, so any other type, such as an
				// Integer, leaves just the identifier key.
				if (data instanceof String)
				{
					jsonObj.put("message", (String)data);
				}
				else if (data instanceof Exception)
				{
					jsonObj.put("message", ((Exception)data).getMessage());
				}
			}
			
			return jsonObj.toString();
		}
		catch (Exception e)
		{
			Errors.handleException( null, e );
		}

		return "{}";
	}

}
