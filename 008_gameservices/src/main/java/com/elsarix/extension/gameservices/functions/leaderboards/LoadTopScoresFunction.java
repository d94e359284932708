/*
 * Requests the top scores of a leaderboard from the leaderboards service, with a count, span,
 * collection and force-reload flag. It uses the same argument order as the player-centered load
 * and has no start position, unlike the paged score load.
 */
package com.elsarix.extension.gameservices.functions.leaderboards;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 *	<p>
 *	 	Loads the top scores from a leaderboard
 *	</p>
 */
public class LoadTopScoresFunction implements FREFunction
{
	
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
		    GameServicesContext c = (GameServicesContext) context;
            
            // A missing argument at any of these five positions throws before the manager is
            // consulted, and the error goes to Errors.
            String leaderboardId = args[0].getAsString();
            int maxResults          = args[1].getAsInt();
            String span             = args[2].getAsString();
            String collection       = args[3].getAsString();
            Boolean forceReload     = args[4].getAsBool();
            
            // If the manager is not initialised or has no leaderboards handler, no request is made
            // and the caller still gets null.
            if (c.getManager().isInitialised())
            {
                if (c.getManager().service.leaderboards() != null)
                {
                    c.getManager().service.leaderboards().loadTopScores( leaderboardId, maxResults, span, collection, forceReload );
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
