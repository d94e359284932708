/*
 * Native function that calls loadPlayer on the manager's service field and returns its boolean
 * result.
 */
package com.elsarix.extension.gameservices.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class LoadPlayerFunction implements FREFunction
{


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		
		try
		{
			GameServicesContext ctx = (GameServicesContext) context;
			
			// The call goes straight to the service field without checking isInitialised. If it
			// throws, Errors.handleException gets the exception and null is returned.
			boolean success = ctx.getManager().service.loadPlayer();
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}

}
