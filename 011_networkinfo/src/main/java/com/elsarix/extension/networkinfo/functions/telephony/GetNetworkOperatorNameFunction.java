/*
 * Native function that returns the network operator name from the context's telephony controller
 * as an ActionScript string.
 */
package com.elsarix.extension.networkinfo.functions.telephony;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.networkinfo.NetworkInfoContext;

public class GetNetworkOperatorNameFunction implements FREFunction 
{

	@Override
	public FREObject call( FREContext freContext, FREObject[] freObjects ) 
	{
		FREObject result = null;

		try
		{
			// The empty string is sent when context.v is false; an exception instead yields null
			// after FREUtils.handleException.
			String name = "";
			NetworkInfoContext context = (NetworkInfoContext) freContext;
			if ( context.v )
				name = context.controller().telephony().getNetworkOperatorName();
			result = FREObject.newObject( name );
		}
		catch (Exception e)
		{
			FREUtils.handleException( freContext, e );
		}	
		
		return result;
	}

	
	
}
