/*
 * Native function that rebuilds a Player from the first argument, asks the manager to load that
 * player's icon and returns the manager's boolean result.
 */
package com.elsarix.extension.gameservices.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.air.GameServicesFREUtils;
import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.utils.Errors;

public class LoadPlayerIconFunction implements FREFunction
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
			boolean success = false;
			
			GameServicesContext ctx = (GameServicesContext) context;

			Player player = GameServicesFREUtils.playerFromFREObject( args[0] );
			// If playerFromFREObject gives null, the manager is not called and false is returned.
			// Only an exception makes the function return null.
			if (player != null)
			{
				success = ctx.getManager().loadPlayerIcon( player );
			}
			
			result = FREObject.newObject(success);
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}

}
