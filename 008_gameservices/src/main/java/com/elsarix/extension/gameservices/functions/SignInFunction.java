/*
 * Native function that starts sign-in through the manager, with the first argument choosing a
 * silent attempt, and returns the manager's boolean.
 */
package com.elsarix.extension.gameservices.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class SignInFunction implements FREFunction
{


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;

		try
		{
			GameServicesContext ctx = (GameServicesContext) context;
			
			boolean	success = false;

			// When ctx.v is false, args are not read and false is returned. A non-boolean argument
			// throws and gives null.
			if (ctx.v)
			{
				boolean	silently		= args[0].getAsBool();
				
				success = ctx.getManager().signIn(silently);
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
