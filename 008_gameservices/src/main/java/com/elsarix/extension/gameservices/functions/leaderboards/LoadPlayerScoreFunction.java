/*
 * Asks the leaderboards service to load the player's own score for a leaderboard, filtered by span
 * and collection strings. Unlike the other score loads here, it takes no count and no force-reload
 * flag.
 */
package com.elsarix.extension.gameservices.functions.leaderboards;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 *	<p>
 *	 	Loads the Players score record for a leaderboard
 *	</p>
 */
public class LoadPlayerScoreFunction implements FREFunction
{
	
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
		    GameServicesContext c = (GameServicesContext) context;
            
            String leaderboardId    = args[0].getAsString();
            // Span and collection are passed as raw strings, and this code does not check them
            // against any set of allowed values.
            String span             = args[1].getAsString();
            String collection       = args[2].getAsString();
            
            // If the manager is not initialised or has no leaderboards handler, the request is
            // dropped without an error.
            if (c.getManager().isInitialised())
            {
                if (c.getManager().service.leaderboards() != null)
                {
                    c.getManager().service.leaderboards().loadPlayerScore( leaderboardId, span, collection );
                }
            }
		    
		}
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }
		
		return result;
	}
	
}
