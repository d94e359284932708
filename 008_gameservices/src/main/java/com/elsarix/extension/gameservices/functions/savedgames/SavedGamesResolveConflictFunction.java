/*
 * Passes a conflict identifier (first argument, a string) together with a SavedGame built from the
 * second argument to the saved-games service's resolveConflict, returning null.
 */
package com.elsarix.extension.gameservices.functions.savedgames;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.air.GameServicesFREUtils;
import com.elsarix.extension.gameservices.objects.SavedGame;
import com.elsarix.extension.gameservices.utils.Errors;

public class SavedGamesResolveConflictFunction implements FREFunction
{
    @Override
    public FREObject call( final FREContext context, final FREObject[] args )
    {
        try
        {
            // Both arguments are converted before the service check; if either conversion throws,
            // resolveConflict is not called and the exception goes to Errors.handleException.
            String conflictId = args[0].getAsString();
            SavedGame s = GameServicesFREUtils.savedGameFromFREObject( args[1] );

            GameServicesContext ctx = (GameServicesContext) context;
            // If the service is unavailable, the conflict is left unresolved without any error
            // raised here.
            if ( ctx.getManager().isInitialised() && ctx.getManager().service.savedGames() != null )
            {
                ctx.getManager().service.savedGames().resolveConflict( conflictId, s );
            }
        }
        catch ( Exception e )
        {
            Errors.handleException( context, e );
        }
        return null;
    }

}
