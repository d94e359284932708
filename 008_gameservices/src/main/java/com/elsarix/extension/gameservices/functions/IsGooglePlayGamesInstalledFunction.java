/*
 * Native function that returns the manager's isGooglePlayGamesInstalled result as an FREObject
 * boolean.
 */
package com.elsarix.extension.gameservices.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class IsGooglePlayGamesInstalledFunction implements FREFunction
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
			
			// Any exception, including a failed context cast, goes to Errors.handleException, and
			// the caller receives null rather than false.
			boolean isGooglePlayGamesInstalled = ctx.getManager().isGooglePlayGamesInstalled();
			result = FREObject.newObject( isGooglePlayGamesInstalled );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}

}
