/*
 * Starts a load of leaderboard information through the leaderboards service with the caller's
 * force-reload flag. The return value is always null.
 */
package com.elsarix.extension.gameservices.functions.leaderboards;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 *	<p>
 *	 	Loads the Leaderboards information
 *	</p>
 */
public class LoadLeaderboardsFunction implements FREFunction
{
    /**
     * Set once at class load to the simple class name of this function.
     */
    public static String TAG = LoadLeaderboardsFunction.class.getSimpleName();
    
	
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
		    GameServicesContext c = (GameServicesContext) context;
            
            // The flag must be the first argument. If it is missing, this read throws, Errors
            // receives the exception and no load is requested.
            Boolean forceReload   = args[0].getAsBool();
            
            if (c.getManager().isInitialised())
            {
                if (c.getManager().service.leaderboards() != null)
                {
                    c.getManager().service.leaderboards().loadLeaderboards( forceReload );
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
