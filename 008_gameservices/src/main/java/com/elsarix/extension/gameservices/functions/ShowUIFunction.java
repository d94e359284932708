/*
 * Native function that passes a UI state string from the first argument to the manager's showUI
 * and returns its boolean.
 */
package com.elsarix.extension.gameservices.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class ShowUIFunction implements FREFunction
{


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;

		try
		{
			GameServicesContext ctx = (GameServicesContext) context;
			
			boolean	success = false;

			// The argument is read and showUI is called only when ctx.v is true. Otherwise false
			// is returned without touching args.
			if (ctx.v)
			{
				String	state			= args[0].getAsString();
				
				success = ctx.getManager().showUI(state);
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
