/*
 * Forwards a create-game request from the AIR runtime to the saved-games service, using the first
 * argument as the game's unique name; nothing is returned to ActionScript.
 */
package com.elsarix.extension.gameservices.functions.savedgames;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class SavedGamesCreateGameFunction implements FREFunction
{
    @Override
    public FREObject call( final FREContext context, final FREObject[] args )
    {
        try
        {
            String uniqueName = args[0].getAsString();

            GameServicesContext ctx = (GameServicesContext) context;
            // The && short-circuits, so savedGames() is only queried once the manager reports
            // initialised; if either test fails the request is skipped without raising an error.
            if ( ctx.getManager().isInitialised() && ctx.getManager().service.savedGames() != null )
            {
                ctx.getManager().service.savedGames().createGame( uniqueName );
            }
        }
        catch ( Exception e )
        {
            // A missing or non-string argument also lands here, and the function still returns
            // null.
            Errors.handleException( context, e );
        }
        return null;
    }
}
