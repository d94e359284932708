/*
 * Reads the id property of the invitation object passed from ActionScript and asks the turn-based
 * multiplayer service to accept that invitation; the function returns null.
 */
package com.elsarix.extension.gameservices.functions.turnbasedmultiplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class TurnBasedMultiplayerAcceptInvitationFunction implements FREFunction
{
    /**
     * Holds the simple class name, "TurnBasedMultiplayerAcceptInvitationFunction".
     */
    public static final String TAG = TurnBasedMultiplayerAcceptInvitationFunction.class.getSimpleName();


    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            GameServicesContext ctx = (GameServicesContext) context;
            // Only the id property is read from the invitation object; any other properties it
            // carries are ignored.
            String invitationId = args[0].getProperty( "id" ).getAsString();

            // When the manager is uninitialised or has no turn-based service, the acceptance is
            // skipped with no error.
            if ( ctx.getManager().isInitialised() && ctx.getManager().service.turnBasedMultiplayer() != null )
            {
                ctx.getManager().service.turnBasedMultiplayer().acceptInvitation( invitationId );
            }
        }
        catch (Exception e )
        {
            Errors.handleException( context, e );
        }
        return result;
    }
}
