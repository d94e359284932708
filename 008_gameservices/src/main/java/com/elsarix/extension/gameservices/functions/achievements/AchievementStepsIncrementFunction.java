/*
 * Passes an achievement id and a step count to the achievements service so that it adds those
 * steps. The call returns null whether or not the request was sent.
 */
package com.elsarix.extension.gameservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 *	<p>
 *	 	Increment the number of steps in an achievement
 *	</p>
 */
public class AchievementStepsIncrementFunction implements FREFunction
{
	
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
		    GameServicesContext c = (GameServicesContext) context;
            
            String achievementId  = args[0].getAsString();
            // The count is forwarded unchanged, so zero or negative values reach the service as
            // given.
            int numSteps          = args[1].getAsInt();
            
            // Both checks must pass before anything is sent. If either fails, the request is
            // dropped rather than kept for later.
            if (c.getManager().isInitialised())
            {
                if (c.getManager().service.achievements() != null)
                {
                    c.getManager().service.achievements().achievementStepsIncrement( achievementId, numSteps );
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
