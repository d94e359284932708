/*
 * Native function that reads a configuration object from the first argument into a new Service and
 * passes it to the manager's initialiseService, returning that boolean.
 */
package com.elsarix.extension.gameservices.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.services.Service;
import com.elsarix.extension.gameservices.utils.Errors;

public class InitialiseServiceFunction implements FREFunction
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

			Service service = new Service();
			// Five properties are read from args[0]: the three ids as strings and the two enable
			// flags as booleans. A property of the wrong type throws, so the function returns null
			// after Errors.handleException instead of initialising.
			service.service = args[0].getProperty("service").getAsString();
			service.serviceId = args[0].getProperty("serviceId").getAsString();
			service.serverClientId = args[0].getProperty("serverClientId").getAsString();
			service.enableSavedGames = args[0].getProperty("enableSavedGames").getAsBool();
			service.enableTurnBasedMultiplayer = args[0].getProperty("enableTurnBasedMultiplayer").getAsBool();
			
			boolean success = ctx.getManager().initialiseService(service);
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}

}
