/*
 * Native function that returns NetworkInfo.IMPLEMENTATION as an ActionScript string; if the
 * runtime reports a wrong-thread call, FREUtils.handleException receives it and null is returned.
 */
package com.elsarix.extension.networkinfo.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.networkinfo.NetworkInfo;

public class ImplementationFunction 
	implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;

		try
		{
			result = FREObject.newObject( NetworkInfo.IMPLEMENTATION );
		}
		catch (FREWrongThreadException e)
		{
			FREUtils.handleException( context, e );
		}	
		
		return result;
	}

}
