package com.elsarix.extension.adverts.platforms.admob;

import android.util.Log;

import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.AdvertsExtension;
import com.google.ads.AdListener;
import com.google.ads.AdView;

/**
 * Set on the AdMob and the DoubleClick banners: passes their ad callbacks on to ActionScript as
 * status events.
 */
public class GoogleAdMobListener implements AdListener
{
	public static String TAG		= AdvertsExtension.ID+"::"+GoogleAdMobListener.class.getSimpleName();
	
	public static String ADVERT_RECEIVED = "advert:received";
	
	
	// AIR CONTEXT
	private AdvertsContext				_context;
	
	
	public GoogleAdMobListener(AdvertsContext context) 
	{
		_context = context;
	}
	
	
	@Override
	public void onReceiveAd(AdView ad)
	{
		Log.d( TAG, "onReceiveAd" );
		_context.dispatchStatusEventAsync( ADVERT_RECEIVED, "" );
	}
	
}
