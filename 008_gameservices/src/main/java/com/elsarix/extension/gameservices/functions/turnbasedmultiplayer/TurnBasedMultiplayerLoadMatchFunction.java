/*
 * Passes a match id to the turn-based multiplayer service's loadMatch; unlike sibling functions,
 * the id is the first argument itself rather than a property of it.
 */
package com.elsarix.extension.gameservices.functions.turnbasedmultiplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class TurnBasedMultiplayerLoadMatchFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            GameServicesContext ctx = (GameServicesContext) context;
            // A non-string argument throws here and is routed to Errors, before the service is
            // checked.
            String matchId = args[0].getAsString();

            // When either condition fails, no load is requested and nothing is reported.
            if ( ctx.getManager().isInitialised() && ctx.getManager().service.turnBasedMultiplayer() != null )
            {
                ctx.getManager().service.turnBasedMultiplayer().loadMatch( matchId );
            }
        }
        catch (Exception e )
        {
            Errors.handleException( context, e );
        }
        return result;
    }

}
