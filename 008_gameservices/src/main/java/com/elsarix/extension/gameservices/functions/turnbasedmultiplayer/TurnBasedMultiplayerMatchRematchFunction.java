/*
 * Forwards a rematch request from the native extension's caller to the turn-based multiplayer
 * service, using the matchId property of the first argument. The call is silently skipped unless
 * the manager is initialised and a turn-based service exists.
 */
package com.elsarix.extension.gameservices.functions.turnbasedmultiplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class TurnBasedMultiplayerMatchRematchFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		
		try
		{
			GameServicesContext ctx = (GameServicesContext) context;
			String matchId = args[0].getProperty( "matchId" ).getAsString();
			
			if (ctx.getManager().isInitialised() && ctx.getManager().service.turnBasedMultiplayer() != null)
			{
				ctx.getManager().service.turnBasedMultiplayer().rematch( matchId );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		
		// Always returns null; exceptions are passed to Errors.handleException instead of being
		// thrown.
		return result;
	}
	

}
