/*
 * Returns whether the auth utility reports itself supported. It answers false without asking when
 * c.v is false, the manager is uninitialised or no auth utility is present.
 */
package com.elsarix.extension.gameservices.functions.auth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 *	<p>
 *		Determines if the authentication utilities are supported
 *	</p>
 */
public class AuthUtil_IsSupportedFunction implements FREFunction
{

	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
		    GameServicesContext c = (GameServicesContext) context;
            
            // Starts as false, so each skipped check yields a plain false instead of an error.
            boolean isSupported = false;
            
            if (c.v)
            {
                if (c.getManager().isInitialised())
                {
                    if (c.getManager().service.authUtil() != null)
                    {
                        isSupported = c.getManager().service.authUtil().isSupported();
                    }
                }
            }
            // Null instead of a boolean is returned only when an exception reached the catch
            // block.
            result = FREObject.newObject( isSupported );
		}
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }
		
		return result;
	}

}
