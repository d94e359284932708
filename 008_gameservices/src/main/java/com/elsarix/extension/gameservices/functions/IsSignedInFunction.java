/*
 * Native function that returns the manager's isSignedIn value as an FREObject boolean, or null
 * after Errors.handleException if the cast, the manager call or the conversion throws.
 */
package com.elsarix.extension.gameservices.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class IsSignedInFunction implements FREFunction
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

			// No values are read from args.
			Boolean isSignedIn = ctx.getManager().isSignedIn();
			result = FREObject.newObject( isSignedIn );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}

}
