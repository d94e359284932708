/*
 * Native function that asks the manager to sign out and returns the boolean outcome, ignoring its
 * arguments.
 */
package com.elsarix.extension.gameservices.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class SignOutFunction implements FREFunction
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

			// On any exception the result stays null, so callers see null rather than false after
			// Errors.handleException has been called.
			Boolean success = ctx.getManager().signOut();
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}

}
