/*
 * Returns the device's Settings.Secure.ANDROID_ID string, looked up through the content resolver
 * of the context's activity. Any exception is printed as a stack trace instead of being logged
 * under TAG, and the caller then receives null.
 */
package com.elsarix.extension.adverts.functions;

import android.provider.Settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.adverts.AdvertsExtension;

public class AdvertsUniqueIdFunction implements FREFunction
{
	public static String TAG = AdvertsExtension.ID + "::" + AdvertsShowAdvertFunction.class.getSimpleName();

	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			String android_id = Settings.Secure.getString( context.getActivity().getContentResolver(), 
                    Settings.Secure.ANDROID_ID );
			
			result = FREObject.newObject( android_id );
			
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}


	
}
