/*
 * Reads a platform name and an account id from the first two arguments and passes them to the
 * context's manager. Missing arguments, a context of the wrong type and any manager failure are
 * all logged, and the caller always gets null.
 */
package com.elsarix.extension.adverts.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.AdvertsExtension;

public class AdvertsInitialisePlatformFunction implements FREFunction
{
	public static String TAG = AdvertsExtension.ID + "::" + AdvertsInitialisePlatformFunction.class.getSimpleName();

	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			String platform 	= args[0].getAsString();
			String accountId 	= args[1].getAsString();
		
			((AdvertsContext)context).getManager().initialise( platform, accountId );
			
		}
		catch (Exception e)
		{
			Log.e( TAG, e.toString() );			
		}
		return null;		
	}


	
}
