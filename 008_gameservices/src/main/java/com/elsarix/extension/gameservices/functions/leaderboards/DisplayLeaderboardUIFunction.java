/*
 * Asks the leaderboards service to show its screen for the leaderboard id given as the first
 * argument. Nothing is returned.
 */
package com.elsarix.extension.gameservices.functions.leaderboards;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 *	<p>
 *	 	Generic User Interface for Displaying a user's scores
 *	</p>
 */
public class DisplayLeaderboardUIFunction implements FREFunction
{
	
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
		    GameServicesContext c = (GameServicesContext) context;
            
            // The id is forwarded as read, with no check here for empty or null.
            String leaderboardId = args[0].getAsString();
            
            // When the manager is not initialised or has no leaderboards handler, nothing is shown
            // and no error is raised.
            if (c.getManager().isInitialised())
            {
                if (c.getManager().service.leaderboards() != null)
                {
                    c.getManager().service.leaderboards().displayLeaderboardUI( leaderboardId );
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
