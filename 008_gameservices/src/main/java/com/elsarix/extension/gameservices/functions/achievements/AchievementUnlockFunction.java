/*
 * Asks the achievements service to unlock the achievement named by the first argument. The caller
 * gets no return value.
 */
package com.elsarix.extension.gameservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 *	<p>
 *	 	Request an Achievement is unlocked
 *	</p>
 */
public class AchievementUnlockFunction implements FREFunction
{
	
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
		    GameServicesContext c = (GameServicesContext) context;
            
            String achievementId = args[0].getAsString();
            
            // An unlock made before initialisation is dropped, not queued, by these nested checks.
            if (c.getManager().isInitialised())
            {
                if (c.getManager().service.achievements() != null)
                {
                    c.getManager().service.achievements().achievementUnlock( achievementId );
                }
            }
		    
		}
        catch (Exception e)
        {
            // Any failure, such as a missing argument, goes to Errors.handleException with the
            // context, and the result stays null.
            Errors.handleException(context, e);
        }
		
		return result;
	}
	
}
