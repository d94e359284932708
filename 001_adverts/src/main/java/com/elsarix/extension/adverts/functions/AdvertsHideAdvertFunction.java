package com.elsarix.extension.adverts.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.AdvertsExtension;

public class AdvertsHideAdvertFunction implements FREFunction
{
	public static String TAG = AdvertsExtension.ID + "::" + AdvertsHideAdvertFunction.class.getSimpleName();
	

	

	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		// Any failure, including a context that is not an AdvertsContext, is logged. The caller
		// always gets null.
		try
		{
			((AdvertsContext)context).getManager().hideAdvert();
		}
		catch (Exception e)
		{
			Log.e( TAG, e.toString() );
		}

		
		return null;
	}

		
	
}
