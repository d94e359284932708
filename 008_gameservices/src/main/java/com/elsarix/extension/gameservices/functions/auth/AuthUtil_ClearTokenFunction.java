/*
 * Passes a token string to the auth utility's clearToken and returns its boolean outcome. It
 * returns false when c.v is false, the manager is not initialised or no auth utility exists.
 */
package com.elsarix.extension.gameservices.functions.auth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 *	<p>
 *		Clears the given authentication token
 *	</p>
 */
public class AuthUtil_ClearTokenFunction implements FREFunction
{

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
		    GameServicesContext c = (GameServicesContext) context;
            
            boolean success = false;
            
            if (c.v)
            {
                // The token is read only inside the c.v branch, so when c.v is false a missing
                // argument causes no error.
                String token    = args[0].getAsString();
                
                if (c.getManager().isInitialised())
                {
                    if (c.getManager().service.authUtil() != null)
                    {
                        success = c.getManager().service.authUtil().clearToken( token );
                    }
                }
            }
            // On an exception this is skipped and null is returned, so callers can see three
            // outcomes: true, false or null.
            result = FREObject.newObject( success );
		}
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }
		
		return result;
	}

}
