/*
 * Asks the context's manager whether the platform named by the first argument is supported, and
 * wraps the answer as a boolean object. On any exception, such as a missing argument, it logs the
 * error and returns null rather than false.
 */
package com.elsarix.extension.adverts.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.AdvertsExtension;

public class AdvertsIsPlatformSupportedFunction implements FREFunction
{
	public static String TAG = AdvertsExtension.ID + "::" + AdvertsIsPlatformSupportedFunction.class.getSimpleName();

	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		
		try
		{
			String platform = args[0].getAsString();
			Boolean supported = ((AdvertsContext)context).getManager().isPlatformSupported( platform );
			
			result = FREObject.newObject( supported );
			
		}
		catch (Exception e)
		{
			Log.e( TAG, e.toString() );			
		}
		
		return result;
	}


	
}
