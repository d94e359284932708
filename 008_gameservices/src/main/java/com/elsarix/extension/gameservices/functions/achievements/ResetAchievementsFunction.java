/*
 * Asks the achievements service to reset the user's achievements. This happens only when c.v is
 * true and the manager is initialised with an achievements handler. The caller always gets null
 * back.
 */
package com.elsarix.extension.gameservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 *	<p>
 *	 	Reset all of the users achievements to their begin state
 *	</p>
 */
public class ResetAchievementsFunction implements FREFunction
{
	
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
		    GameServicesContext c = (GameServicesContext) context;
            
            // Any failed check skips the reset quietly, so the caller cannot tell whether a reset
            // was requested.
            if (c.v)
            {
                if (c.getManager().isInitialised())
                {
                    if (c.getManager().service.achievements() != null)
                    {
                        c.getManager().service.achievements().resetAchievements();
                    }
                }
            }
		    
		}
        catch (Exception e)
        {
            Errors.handleException(e);
        }
		
		return result;
	}
	
}
