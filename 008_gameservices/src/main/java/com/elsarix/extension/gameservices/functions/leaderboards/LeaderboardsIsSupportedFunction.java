/*
 * Returns the leaderboards service's own supported flag as a boolean. It returns false when the
 * manager is not initialised or has no leaderboards handler.
 */
package com.elsarix.extension.gameservices.functions.leaderboards;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 *	<p>
 *	 	Determines if the Leaderboards service is supported
 *	</p>
 */
public class LeaderboardsIsSupportedFunction implements FREFunction
{
    /**
     * Set once at class load to the simple class name, "LeaderboardsIsSupportedFunction".
     */
    public static String TAG = LeaderboardsIsSupportedFunction.class.getSimpleName();

    
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
		    GameServicesContext c = (GameServicesContext) context;
            
            // Starts as false, so the skipped checks read as unsupported rather than as an error.
            boolean isSupported = false;
            
            if (c.getManager().isInitialised())
            {
                if (c.getManager().service.leaderboards() != null)
                {
                    isSupported = c.getManager().service.leaderboards().isSupported();     
                }
            }
            
            // This is skipped on an exception, and the caller then receives null.
            result = FREObject.newObject( isSupported );
		}
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }
		
		return result;
	}
	
}
