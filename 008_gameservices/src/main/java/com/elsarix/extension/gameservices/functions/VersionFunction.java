/*
 * Native function that returns the GameServices.VERSION constant as an FREObject, independent of
 * the context and arguments.
 */
package com.elsarix.extension.gameservices.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.gameservices.GameServices;
import com.elsarix.extension.gameservices.utils.Errors;

public class VersionFunction implements FREFunction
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
			result = FREObject.newObject( GameServices.VERSION );
		}
		catch (FREWrongThreadException e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}

}
