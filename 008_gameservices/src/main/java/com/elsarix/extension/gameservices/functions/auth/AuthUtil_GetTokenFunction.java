/*
 * Requests a token for a scope string through the auth utility's getToken and returns whether the
 * request was made. The token itself is not returned by this call.
 */
package com.elsarix.extension.gameservices.functions.auth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 *	<p>
 *		Requests an authentication token for the given scope,
 *		returning whether the request was made
 *	</p>
 */
public class AuthUtil_GetTokenFunction implements FREFunction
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
                // The scope is read only after the c.v check, so a missing argument causes an
                // error only when c.v is true.
                String scope    = args[0].getAsString();
                
                if (c.getManager().isInitialised())
                {
                    if (c.getManager().service.authUtil() != null)
                    {
                        success = c.getManager().service.authUtil().getToken( scope );
                    }
                }
            }
            // False covers both a request the utility reported as not made and any of the three
            // skipped checks. Null means an exception went to Errors.
            result = FREObject.newObject( success );
		}
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }
		
		return result;
	}

}
