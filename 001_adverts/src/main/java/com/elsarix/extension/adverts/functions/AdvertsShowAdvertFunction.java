/*
 * Reads size, vertical alignment and horizontal alignment, in that order, from the first three
 * arguments and asks the manager to show a banner with them. Nothing is shown unless the current
 * platform was initialised. Errors are logged, and null is returned.
 */
package com.elsarix.extension.adverts.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.AdvertsExtension;

public class AdvertsShowAdvertFunction implements FREFunction
{
	public static String TAG = AdvertsExtension.ID + "::" + AdvertsShowAdvertFunction.class.getSimpleName();
	

	

	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			String size   			= args[0].getAsString();
			String vAlign   		= args[1].getAsString();
			String hAlign			= args[2].getAsString();
			((AdvertsContext)context).getManager().showAdvert( size, vAlign, hAlign );
		}
		catch (Exception e)
		{
			Log.e( TAG, e.toString() );			
		}

		
		return null;
	}

		
	
}
