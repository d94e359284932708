/*
 * Native function that returns the controller's isReachable answer as an ActionScript Boolean.
 */
package com.elsarix.extension.networkinfo.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.networkinfo.NetworkInfoContext;

public class IsReachableFunction 
	implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;

		try
		{
			// Defaults to false, which is returned as-is when ctx.v is false; on an exception the
			// result is null instead.
			boolean isReachable = false; 
			NetworkInfoContext ctx = (NetworkInfoContext) context;
			if (ctx.v)
			{
				isReachable = ctx.controller().isReachable();
			}
			result = FREObject.newObject( isReachable );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}	
		
		return result;
	}

}
