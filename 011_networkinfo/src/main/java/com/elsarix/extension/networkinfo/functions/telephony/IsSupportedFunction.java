/*
 * Native function that returns the telephony controller's isSupported answer as an ActionScript
 * Boolean.
 */
package com.elsarix.extension.networkinfo.functions.telephony;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.networkinfo.NetworkInfoContext;

public class IsSupportedFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext freContext, FREObject[] freObjects ) 
	{
		FREObject result = null;

		try
		{
			// Sent as false when context.v is false; any exception leaves the result null after
			// FREUtils.handleException runs.
			boolean isSupported = false; 
			NetworkInfoContext context = (NetworkInfoContext) freContext;
			if ( context.v )
				isSupported = context.controller().telephony().isSupported();
			result = FREObject.newObject( isSupported );
		}
		catch (Exception e)
		{
			FREUtils.handleException( freContext, e );
		}	
		
		return result;
	}

	
	
}
