/*
 * Asks the achievements service to show its own achievements screen. No arguments are read and
 * nothing is returned.
 */
package com.elsarix.extension.gameservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 *	<p>
 *	 	Generic User Interface for Displaying Achievements
 *	</p>
 */
public class DisplayAchievementsUIFunction implements FREFunction
{
	
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
		    GameServicesContext c = (GameServicesContext) context;
            
            // Because no arguments are read, extra or missing ones have no effect. If the manager
            // is not initialised, the screen is simply not shown.
            if (c.getManager().isInitialised())
            {
                if (c.getManager().service.achievements() != null)
                {
                    c.getManager().service.achievements().displayAchievementsUI();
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
