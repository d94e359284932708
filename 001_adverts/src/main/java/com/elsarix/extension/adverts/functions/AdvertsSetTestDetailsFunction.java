/*
 * Stores the first argument as test details in the context's manager. They are used from the next
 * showAdvert on and do not change a banner already shown. Failures are logged, and null is always
 * returned.
 */
package com.elsarix.extension.adverts.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.AdvertsExtension;

public class AdvertsSetTestDetailsFunction implements FREFunction
{
	public static String TAG = AdvertsExtension.ID + "::" + AdvertsSetTestDetailsFunction.class.getSimpleName();

	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			String details   = args[0].getAsString();
			((AdvertsContext)context).getManager().setTestDetails( details );
		}
		catch (Exception e)
		{
			Log.e( TAG, e.toString() );			
		}
	
		return null;		
	}


	
}
