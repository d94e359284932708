package com.elsarix.extension.adverts.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.adverts.AdvertsExtension;

public class AdvertsIsSupportedFunction implements FREFunction
{
	public static String TAG = AdvertsExtension.ID + "::" + AdvertsIsSupportedFunction.class.getSimpleName();

	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		// Adverts are supported on every Android device. Off the runtime thread, newObject throws
		// FREWrongThreadException and the caller gets null.
		try
		{
			result = FREObject.newObject( true );
		} 
		catch (FREWrongThreadException e)
		{
		}
		
		return result;
	}


	
}
