/*
 * Native function that calls the manager's register method and returns its boolean result.
 */
package com.elsarix.extension.gameservices.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class MultiplayerRegisterFunction implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;

		try
		{
			GameServicesContext ctx = (GameServicesContext) context;
			
			boolean	success = false;

			// Before initialisation, register is skipped and false is returned, so false alone
			// does not tell the caller which case occurred.
			if (ctx.getManager().isInitialised())
			{
				success = ctx.getManager().register();
			}
			
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}
	
}
