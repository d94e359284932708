/*
 * Native function that reports the static GameServicesManager.isSupported() check, so it works
 * without casting the context or using a manager instance.
 */
package com.elsarix.extension.gameservices.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.gameservices.services.GameServicesManager;
import com.elsarix.extension.gameservices.utils.Errors;

public class IsSupportedFunction implements FREFunction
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
			result = FREObject.newObject( GameServicesManager.isSupported() );
		}
		catch (FREWrongThreadException e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}

}
