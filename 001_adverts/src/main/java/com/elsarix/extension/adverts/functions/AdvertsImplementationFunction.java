/*
 * Ignores its arguments and returns AdvertsContext.IMPLEMENTATION as a string object. If creating
 * that object throws FREWrongThreadException, the exception is swallowed without logging and the
 * caller receives null.
 */
package com.elsarix.extension.adverts.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.AdvertsExtension;

public class AdvertsImplementationFunction implements FREFunction
{
	public static String TAG = AdvertsExtension.ID + "::" + AdvertsImplementationFunction.class.getSimpleName();

	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			result = FREObject.newObject( AdvertsContext.IMPLEMENTATION );
		} 
		catch (FREWrongThreadException e)
		{
		}
		
		return result;
	}


	
}
