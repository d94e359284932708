/*
 * Sets an achievement's step count to an absolute value through the achievements service, where
 * the increment function instead adds to it.
 */
package com.elsarix.extension.gameservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 *	<p>
 *	 	Set the number of steps for an achievement
 *	</p>
 */
public class AchievementStepsSetFunction implements FREFunction
{
	
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
		    GameServicesContext c = (GameServicesContext) context;
            
            String achievementId  = args[0].getAsString();
            // The count is passed as read, with no range check here, so a call with 0 asks the
            // service for exactly 0 steps.
            int numSteps          = args[1].getAsInt();
            
            // If the manager is not initialised or has no achievements handler, the call ends with
            // a null result and no error.
            if (c.getManager().isInitialised())
            {
                if (c.getManager().service.achievements() != null)
                {
                    c.getManager().service.achievements().achievementStepsSet( achievementId, numSteps );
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
