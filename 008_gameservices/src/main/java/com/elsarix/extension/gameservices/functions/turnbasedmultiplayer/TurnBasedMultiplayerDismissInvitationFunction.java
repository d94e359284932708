/*
 * Reads the id property of the invitation object from ActionScript and asks the turn-based
 * multiplayer service to dismiss that invitation; the function always returns null.
 */
package com.elsarix.extension.gameservices.functions.turnbasedmultiplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class TurnBasedMultiplayerDismissInvitationFunction implements FREFunction
{
    /**
     * Holds the simple class name, "TurnBasedMultiplayerDismissInvitationFunction".
     */
    public static final String TAG = TurnBasedMultiplayerDismissInvitationFunction.class.getSimpleName();


    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            GameServicesContext ctx = (GameServicesContext) context;
            // The id is extracted before the service check, so a malformed invitation object is
            // reported through Errors even without a service.
            String invitationId = args[0].getProperty( "id" ).getAsString();

            // Short-circuit order avoids querying turnBasedMultiplayer() before initialisation.
            if ( ctx.getManager().isInitialised() && ctx.getManager().service.turnBasedMultiplayer() != null )
            {
                ctx.getManager().service.turnBasedMultiplayer().dismissInvitation( invitationId );
            }
        }
        catch (Exception e )
        {
            Errors.handleException( context, e );
        }
        return result;
    }

}
