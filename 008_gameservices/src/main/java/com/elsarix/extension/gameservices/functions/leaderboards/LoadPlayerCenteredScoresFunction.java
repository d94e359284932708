/*
 * Reads five arguments in a fixed order: leaderboard id, result count, span, collection and
 * force-reload flag. It forwards them to the leaderboards service's player-centered score load and
 * returns nothing.
 */
package com.elsarix.extension.gameservices.functions.leaderboards;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 *	<p>
 *	 	Loads a Player Centered set of score records from a leaderboard
 *	</p>
 */
public class LoadPlayerCenteredScoresFunction implements FREFunction
{
	
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
		    GameServicesContext c = (GameServicesContext) context;
            
            // The positions must match the caller's argument order. With fewer than five arguments
            // one of these reads throws, and the load is never requested.
            String leaderboardId = args[0].getAsString();
            // The count is forwarded without a range check, so a value of 0 or a negative value
            // reaches the service as given.
            int maxResults          = args[1].getAsInt();
            String span             = args[2].getAsString();
            String collection       = args[3].getAsString();
            Boolean forceReload     = args[4].getAsBool();
            
            // Every argument is read before this check, so argument errors are reported even when
            // the manager is not initialised.
            if (c.getManager().isInitialised())
            {
                if (c.getManager().service.leaderboards() != null)
                {
                    c.getManager().service.leaderboards().loadPlayerCenteredScores( leaderboardId, maxResults, span, collection, forceReload );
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
