/*
 * Reports to the caller, as an ActionScript boolean, whether the achievements service says it is
 * supported.
 */
package com.elsarix.extension.gameservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 *	<p>
 *	 	Determines if the Achievements service is supported
 *	</p>
 */
public class AchievementsIsSupportedFunction implements FREFunction
{
	
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
		    GameServicesContext c = (GameServicesContext) context;
            
            // Starts as false, so an uninitialised manager or a missing achievements handler reads
            // as unsupported rather than as an error.
            boolean isSupported = false;
            
            if (c.getManager().isInitialised())
            {
                if (c.getManager().service.achievements() != null)
                {
                    isSupported = c.getManager().service.achievements().isSupported();
                }
            }
            
            // This is reached only if nothing above threw. If any step throws, null is returned
            // instead of a boolean.
            result = FREObject.newObject( isSupported );
		}
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }
		
		return result;
	}
	
}
