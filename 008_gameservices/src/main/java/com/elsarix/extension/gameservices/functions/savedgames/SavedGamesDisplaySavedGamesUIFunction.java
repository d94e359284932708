/*
 * Shows the saved-games picker through the service and tells ActionScript, as a Boolean, whether
 * the service accepted the request.
 */
package com.elsarix.extension.gameservices.functions.savedgames;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class SavedGamesDisplaySavedGamesUIFunction implements FREFunction
{
    @Override
    public FREObject call( final FREContext context, final FREObject[] args )
    {
        FREObject result = null;
        try
        {
            GameServicesContext dc = (GameServicesContext) context;
            // Stays false unless every gate below passes, so the caller gets false rather than
            // null when dc.v is false or the service is unavailable.
            boolean success = false;

            // The four arguments are read only inside this branch, so when dc.v is false, missing
            // arguments raise no error.
            if ( dc.v )
            {
                String title = args[0].getAsString();
                boolean allowAddButton = args[1].getAsBool();
                boolean allowDelete = args[2].getAsBool();
                int maxNewGames = args[3].getAsInt();

                if ( dc.getManager().isInitialised() && dc.getManager().service.savedGames() != null )
                {
                    // The service's own return value becomes the result; when this line is
                    // skipped, success remains false.
                    success = dc.getManager().service.savedGames().displaySavedGamesUI( title, allowAddButton, allowDelete, maxNewGames );
                }
            }

            result = FREObject.newObject( success );
        }
        catch ( Exception e )
        {
            Errors.handleException( context, e );
        }
        // Null only when an exception was thrown before FREObject.newObject ran.
        return result;
    }
}
