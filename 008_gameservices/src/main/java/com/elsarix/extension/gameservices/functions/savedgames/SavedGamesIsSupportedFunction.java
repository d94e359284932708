/*
 * Tells ActionScript whether saved games are supported, defaulting to false whenever the manager
 * is not initialised or has no saved-games service.
 */
package com.elsarix.extension.gameservices.functions.savedgames;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class SavedGamesIsSupportedFunction implements FREFunction
{
    @Override
    public FREObject call( final FREContext context, final FREObject[] args )
    {
        FREObject result = null;
        try
        {
            GameServicesContext ctx = (GameServicesContext) context;
            boolean isSupported = false;
            // Short-circuit order keeps savedGames() from being queried before initialisation and
            // keeps isSupported() from being called on null.
            if ( ctx.getManager().isInitialised() && ctx.getManager().service.savedGames() != null )
            {
                isSupported = ctx.getManager().service.savedGames().isSupported();
            }

            result = FREObject.newObject( isSupported );
        }
        catch ( Exception e )
        {
            Errors.handleException( context, e );
        }
        // A Boolean FREObject normally, or null if an exception was handled above.
        return result;
    }

}
