/*
 * Builds a SavedGame from the first argument with GameServicesFREUtils and hands it to the
 * saved-games service's openGame, returning null to ActionScript.
 */
package com.elsarix.extension.gameservices.functions.savedgames;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.air.GameServicesFREUtils;
import com.elsarix.extension.gameservices.objects.SavedGame;
import com.elsarix.extension.gameservices.utils.Errors;

public class SavedGamesOpenGameFunction implements FREFunction
{
    @Override
    public FREObject call( final FREContext context, final FREObject[] args )
    {
        try
        {
            // Conversion happens first, so a bad argument fails here and is routed to Errors even
            // if the service is absent.
            SavedGame s = GameServicesFREUtils.savedGameFromFREObject( args[0] );

            GameServicesContext ctx = (GameServicesContext) context;
            // When the manager is uninitialised or has no saved-games service, the open request is
            // dropped silently.
            if ( ctx.getManager().isInitialised() && ctx.getManager().service.savedGames() != null )
            {
                ctx.getManager().service.savedGames().openGame( s );
            }
        }
        catch ( Exception e )
        {
            Errors.handleException( context, e );
        }
        return null;
    }

}
