/*
 * Converts an ActionScript array of turn-status numbers into an int array and asks the turn-based
 * multiplayer service to load the matches with those statuses; the function returns null.
 */
package com.elsarix.extension.gameservices.functions.turnbasedmultiplayer;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class TurnBasedMultiplayerLoadMatchesFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            GameServicesContext ctx = (GameServicesContext) context;

            // args[0] must be an FREArray; any other object fails the cast, and the exception goes
            // to Errors.handleException.
            int[] turnStatuses = FREUtils.GetObjectAsArrayOfNumbers( (FREArray)args[0] );

            // Conversion happens first, so bad input is reported even without an initialised
            // service.
            if ( ctx.getManager().isInitialised() && ctx.getManager().service.turnBasedMultiplayer() != null )
            {
                ctx.getManager().service.turnBasedMultiplayer().loadMatches( turnStatuses );
            }
        }
        catch (Exception e )
        {
            Errors.handleException( context, e );
        }
        return result;
    }

}
