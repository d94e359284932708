/*
 * Forwards a paged score request to the leaderboards service with these arguments in order:
 * leaderboard id, start position, count, span, collection and force-reload flag. The call itself
 * returns null.
 */
package com.elsarix.extension.gameservices.functions.leaderboards;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 *	<p>
 *	 	Loads a set of score records from a leaderboard
 *	</p>
 */
public class LoadScoresFunction implements FREFunction
{
	
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
		    GameServicesContext c = (GameServicesContext) context;
            
            String leaderboardId = args[0].getAsString();
            // Start and maxResults are passed exactly as given, with no clamping or validation
            // here. For example, start 10 with maxResults 25 is sent as those two numbers.
            int start               = args[1].getAsInt();
            int maxResults          = args[2].getAsInt();
            String span             = args[3].getAsString();
            String collection       = args[4].getAsString();
            // Six arguments are needed. With only five, args[5] throws, the catch hands the error
            // to Errors and nothing is requested.
            Boolean forceReload     = args[5].getAsBool();
            
            if (c.getManager().isInitialised())
            {
                if (c.getManager().service.leaderboards() != null)
                {
                    c.getManager().service.leaderboards().loadScores( leaderboardId, start, maxResults, span, collection, forceReload );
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
