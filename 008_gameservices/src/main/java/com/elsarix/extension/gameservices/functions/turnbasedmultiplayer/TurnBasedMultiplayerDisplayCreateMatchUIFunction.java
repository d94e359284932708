/*
 * Reads the player-count bounds and the auto-match flag from one ActionScript options object and
 * asks the turn-based multiplayer service to show its create-match UI; nothing is returned.
 */
package com.elsarix.extension.gameservices.functions.turnbasedmultiplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class TurnBasedMultiplayerDisplayCreateMatchUIFunction implements FREFunction
{
    /**
     * Holds the simple class name; unlike the final TAG fields in sibling classes, this one can be
     * reassigned.
     */
    public static String TAG = TurnBasedMultiplayerDisplayCreateMatchUIFunction.class.getSimpleName();


    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            GameServicesContext ctx = (GameServicesContext) context;
            // minPlayers and maxPlayers are passed through unchanged, with no ordering enforced
            // here.
            int minPlayers = args[0].getProperty( "minPlayers" ).getAsInt();
            int maxPlayers = args[0].getProperty( "maxPlayers" ).getAsInt();
            boolean allowAutomatch = args[0].getProperty( "allowAutomatch" ).getAsBool();

            // All three properties are read first, so a missing property is reported through
            // Errors even when the service is unavailable.
            if ( ctx.getManager().isInitialised() && ctx.getManager().service.turnBasedMultiplayer() != null )
            {
                ctx.getManager().service.turnBasedMultiplayer().displayCreateMatchUI( minPlayers, maxPlayers, allowAutomatch );
            }
        }
        catch (Exception e )
        {
            Errors.handleException( context, e );
        }
        return result;
    }
}
