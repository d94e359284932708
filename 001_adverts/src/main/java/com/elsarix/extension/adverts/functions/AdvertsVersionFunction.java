/*
 * Ignores its arguments and returns AdvertsContext.VERSION as a string object. A
 * FREWrongThreadException from creating that object is swallowed silently, so in that case the
 * caller gets null.
 */
package com.elsarix.extension.adverts.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.AdvertsExtension;

public class AdvertsVersionFunction implements FREFunction
{
	public static String TAG = AdvertsExtension.ID + "::" + AdvertsVersionFunction.class.getSimpleName();

	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			result = FREObject.newObject( AdvertsContext.VERSION );
		} 
		catch (FREWrongThreadException e)
		{
		}
		
		return result;
	}


	
}
