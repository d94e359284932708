/*
 * Ignores its arguments and forwards a refresh request to the context's manager, which passes it
 * on only if the current platform has been initialised. Failures are logged, and the result is
 * always null.
 */
package com.elsarix.extension.adverts.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.AdvertsExtension;

public class AdvertsRefreshAdvertFunction implements FREFunction
{
	public static String TAG = AdvertsExtension.ID + "::" + AdvertsRefreshAdvertFunction.class.getSimpleName();
	

	

	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			((AdvertsContext)context).getManager().refreshAdvert();
		}
		catch (Exception e)
		{
			Log.e( TAG, e.toString() );			
		}
				
		return null;
	}

		
	
}
