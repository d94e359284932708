/*
 * Forwards a reveal request for one achievement id from the ActionScript side to the manager's
 * achievements service, and hands nothing back to the caller.
 */
package com.elsarix.extension.gameservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 *	<p>
 *		Request an Achievement is revealed
 *	</p>
 */
public class AchievementRevealFunction implements FREFunction
{
	
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
		    GameServicesContext c = (GameServicesContext) context;
            
            // The id is read before the initialisation check, so a missing first argument throws
            // into the catch block even when the manager is not ready.
            String achievementId  = args[0].getAsString();
            
            if (c.getManager().isInitialised())
            {
                // With no achievements handler the request is skipped silently and no error is
                // reported.
                if (c.getManager().service.achievements() != null)
                {
                    c.getManager().service.achievements().achievementReveal( achievementId );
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
