/*
 * Reads a match id and a participant id, each from its own ActionScript object, and asks the
 * turn-based multiplayer service to leave that match during the player's turn; the function
 * returns null.
 */
package com.elsarix.extension.gameservices.functions.turnbasedmultiplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class TurnBasedMultiplayerMatchLeaveMatchDuringTurnFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            GameServicesContext ctx = (GameServicesContext) context;
            // The match id comes from args[0].matchId and the participant id from
            // args[1].participantId, so both arguments must be objects that carry those
            // properties.
            String matchId          = args[0].getProperty( "matchId" ).getAsString();
            String participantId    = args[1].getProperty( "participantId" ).getAsString();

            // Both ids are read before this check; if the service is unavailable, leaving is
            // skipped silently.
            if ( ctx.getManager().isInitialised() && ctx.getManager().service.turnBasedMultiplayer() != null )
            {
                ctx.getManager().service.turnBasedMultiplayer().leaveMatchDuringTurn( matchId, participantId );
            }
        }
        catch (Exception e )
        {
            Errors.handleException( context, e );
        }
        return result;
    }

}
