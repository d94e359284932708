/*
 * Defines the event type strings for multiplayer invitations and turns invitations and
 * participants into JSON. The two invitation formatters return a JSON string, report exceptions to
 * Errors.handleException and return "" on failure. formatParticipants instead returns the
 * JSONArray itself and lets exceptions propagate to its caller.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Invitation;
import com.elsarix.extension.gameservices.objects.Participant;
import com.elsarix.extension.gameservices.utils.Errors;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiplayerEvent
{

    public static final String  INVITATION_RECEIVED     = "multiplayer:invitation:received";
    public static final String  INVITATION_REMOVED      = "multiplayer:invitation:removed";
    public static final String  LOADINVITES_SUCCESS     = "multiplayer:loadinvites:success";
    public static final String  LOADINVITES_NOTSUPPORTED = "multiplayer:loadinvites:notsupported";
    public static final String  LOADINVITES_FAILED      = "multiplayer:loadinvites:failed";



    public static String formatInvitationsForEvent( List<Invitation> invitations )
    {
        try
        {
            //
            //  Build object

            JSONObject jsonObj = new JSONObject();

            JSONArray invitationsObj = new JSONArray();
            // Each invitation's JSON goes under "invitations" in list order, and an empty list
            // gives {"invitations":[]}.
            for (Invitation invitation : invitations)
            {
                invitationsObj.put( invitation.toJSONObject() );
            }

            jsonObj.put( "invitations", invitationsObj );

            return jsonObj.toString();
        }
        catch (Exception e)
        {
            Errors.handleException( null,  e );
        }
        return "";
    }


    public static String formatInvitationForEvent( Invitation invitation )
	{
		try 
		{
			//
			//	Build object
			
			JSONObject jsonObj = new JSONObject();
			// A single invitation is wrapped under "invitation", and a null invitation throws so
			// the method returns "".
			jsonObj.put( "invitation", invitation.toJSONObject() );

			return jsonObj.toString();
		} 
		catch (Exception e) 
		{
			Errors.handleException( null,  e );
		}
		return "";
	}


    public static JSONArray formatParticipants( ArrayList<Participant> participants ) throws Exception
    {
        JSONArray arr = new JSONArray();
        // A null list or an exception from a participant's toJSONObject is not caught here, so the
        // caller has to handle it.
        for ( Participant p : participants )
        {
            arr.put( p.toJSONObject() );
        }
        return arr;
    }

}
