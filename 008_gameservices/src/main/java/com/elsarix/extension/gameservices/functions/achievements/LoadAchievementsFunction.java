/*
 * Starts a load of the user's achievement data through the achievements service, passing the
 * caller's force-reload flag. The return value is always null, so no data comes back through this
 * call.
 */
package com.elsarix.extension.gameservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 *	<p>
 *	 	Loads the users Achievement information
 *	</p>
 */
public class LoadAchievementsFunction implements FREFunction
{
	
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
		    GameServicesContext c = (GameServicesContext) context;
            
            // The flag is boxed into a Boolean here and handed to loadAchievements unchanged.
            Boolean forceReload   = args[0].getAsBool();
            
            if (c.getManager().isInitialised())
            {
                if (c.getManager().service.achievements() != null)
                {
                    c.getManager().service.achievements().loadAchievements( forceReload );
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
