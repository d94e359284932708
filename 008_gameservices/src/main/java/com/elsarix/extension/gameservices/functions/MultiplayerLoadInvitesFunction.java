/*
 * Native function that asks the manager's service to load invites once the manager reports
 * isInitialised.
 */
package com.elsarix.extension.gameservices.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class MultiplayerLoadInvitesFunction implements FREFunction
{


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;

		try
		{
			GameServicesContext ctx = (GameServicesContext) context;
			
			if (ctx.getManager().isInitialised())
			{
				ctx.getManager().service.loadInvites();
			}
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		// result is never assigned, so the caller always receives null, whether or not loading was
		// started.
		return result;
	}

}
