package com.elsarix.extension.gameservices.functions.leaderboards;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 *	<p>
 *	 	Requests the Score to be submitted to the service
 *	</p>
 */
public class SubmitScoreFunction implements FREFunction
{
	
	/**
	 * Submits a score with a tag to a leaderboard. Returns null, and does nothing when
	 * uninitialised or without a leaderboards service.
	 */
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
		    GameServicesContext c = (GameServicesContext) context;
            
            String leaderboardId  = args[0].getAsString();
            // The score is read as a Number, so values beyond the int range reach the long the
            // service takes.
            long score           = (long) args[1].getAsDouble();
            String tag            = args[2].getAsString();
            
            if (c.getManager().isInitialised())
            {
                if (c.getManager().service.leaderboards() != null)
                {
                    c.getManager().service.leaderboards().submitScore( leaderboardId, score, tag );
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
