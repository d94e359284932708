/*
 * Passes a forceReload flag from the first argument to the saved-games service's loadSavedGames;
 * result is never assigned, so the function always returns null.
 */
package com.elsarix.extension.gameservices.functions.savedgames;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class SavedGamesLoadSavedGamesFunction implements FREFunction
{
    @Override
    public FREObject call( final FREContext context, final FREObject[] args )
    {
        FREObject result = null;
        try
        {
            GameServicesContext ctx = (GameServicesContext) context;
            // Read before the service check, so a missing or non-Boolean argument is reported
            // through Errors whatever the service state.
            boolean forceReload = args[0].getAsBool();

            if ( ctx.getManager().isInitialised() && ctx.getManager().service.savedGames() != null )
            {
                ctx.getManager().service.savedGames().loadSavedGames( forceReload );
            }
        }
        catch ( Exception e )
        {
            Errors.handleException( context, e );
        }
        return result;
    }
}
