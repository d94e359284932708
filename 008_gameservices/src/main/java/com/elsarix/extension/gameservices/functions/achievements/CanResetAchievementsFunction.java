/*
 * Returns, as a boolean, whether the achievements service allows resetting. The service is asked
 * only when c.v is true and the manager is initialised with an achievements handler; otherwise the
 * answer is false.
 */
package com.elsarix.extension.gameservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 *	<p>
 *		Determines if achievements can be reset to their begin state
 *	</p>
 */
public class CanResetAchievementsFunction implements FREFunction
{

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
		    GameServicesContext c = (GameServicesContext) context;
            
            boolean canResetAchievements = false;
            
            // When c.v is false the service is never queried, and the answer stays false.
            if (c.v)
            {
                if (c.getManager().isInitialised())
                {
                    if (c.getManager().service.achievements() != null)
                    {
                        canResetAchievements = c.getManager().service.achievements().canResetAchievements();
                    }
                }
            }
            
            // On an exception this line is skipped, so the caller gets null rather than false.
            result = FREObject.newObject( canResetAchievements );
		}
        catch (Exception e)
        {
            Errors.handleException(e);
        }
		
		return result;
	}

}
