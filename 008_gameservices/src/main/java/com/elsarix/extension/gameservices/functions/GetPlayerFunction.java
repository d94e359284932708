/*
 * Native function that returns the manager's current player, converted by
 * GameServicesFREUtils.playerToFREObject.
 */
package com.elsarix.extension.gameservices.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.air.GameServicesFREUtils;
import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.utils.Errors;

public class GetPlayerFunction implements FREFunction
{

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.adobe.fre.FREFunction#call(com.adobe.fre.FREContext, com.adobe.fre.FREObject[])
	 */
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;

		try
		{
			GameServicesContext ctx = (GameServicesContext) context;

			Player player = ctx.getManager().getPlayer();

			// With no player available the function returns null rather than an empty object.
			// Exceptions are reported through Errors.handleException and also give null.
			if (player != null)
			{
				result = GameServicesFREUtils.playerToFREObject(player);
			}
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}

}
