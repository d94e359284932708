/*
 * Routes advert calls to one of two platform objects, chosen by the platform name stored at
 * initialise. Each platform object is created on its first initialise and kept afterwards, even
 * when another platform is initialised later. showAdvert, hideAdvert and refreshAdvert act only on
 * the current platform and do nothing if it was never initialised, so initialise must come first.
 * Test details must be set before showAdvert to be passed on.
 */
package com.elsarix.extension.adverts.platforms;

import android.util.Log;

import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.AdvertsExtension;
import com.elsarix.extension.adverts.platforms.admob.GoogleAdMob;
import com.elsarix.extension.adverts.platforms.doubleclick.DoubleClick;

public class AdvertsManager
{
	public static String TAG = AdvertsExtension.ID + "::" + AdvertsManager.class.getSimpleName();
	
	
	private GoogleAdMob _admob 			= null;
	private DoubleClick _doubleclick 	= null;
	
	/**
	 * Defaults to admob, so calls made before initialise take the admob branch and are skipped
	 * while _admob is still null.
	 */
	private String _platform 			= AdvertPlatform.ADVERT_PLATFORM_ADMOB;
	private String _testDetails 		= "";
	
	
	/**
	 * iAd is recognised but reported as unsupported, and so is any other name. A null name throws
	 * NullPointerException from equals.
	 */
	public Boolean isPlatformSupported( String platform )
	{
		if (platform.equals( AdvertPlatform.ADVERT_PLATFORM_ADMOB ))
		{
			return true;
		}
		if (platform.equals( AdvertPlatform.ADVERT_PLATFORM_DOUBLECLICK ))
		{
			return true;
		}
		else if (platform.equals( AdvertPlatform.ADVERT_PLATFORM_IAD ))
		{
			return false;
		}
		return false;
	}
	
	
	public void initialise( String platform, String accountId )
	{
		Log.d( TAG, String.format("initialise(%s,%s)", platform, accountId) );	
		
		// Stored before the name is checked, so an unsupported name makes later show, hide and
		// refresh calls log UNSUPPORTED PLATFORM.
		_platform = platform;
		
		if (platform.equals( AdvertPlatform.ADVERT_PLATFORM_ADMOB ))
		{
			if (_admob == null)
				_admob = new GoogleAdMob();
			// Uses the static context set by AdvertsExtension.createContext instead of taking a
			// context as a parameter.
			_admob.initialise( accountId, (AdvertsContext)AdvertsExtension.context );
		}
		else if (platform.equals( AdvertPlatform.ADVERT_PLATFORM_DOUBLECLICK ))
		{
			if (_doubleclick == null)
				_doubleclick = new DoubleClick();
			_doubleclick.initialise( accountId, (AdvertsContext)AdvertsExtension.context );
		}
		else 
		{
			Log.e(TAG, "UNSUPPORTED PLATFORM");
		}
	}
	
	
	public void showAdvert( String size, String verticalAlign, String horizontalAlign )
	{
		Log.d( TAG, String.format("showAdvert(%s,%s,%s)", size, verticalAlign, horizontalAlign) );
		
		if (_platform.equals( AdvertPlatform.ADVERT_PLATFORM_ADMOB ))
		{
			if (_admob != null)
			{
				_admob.showBannerView( new AdvertPosition( size, verticalAlign, horizontalAlign ), _testDetails );
			}
		}
		else if (_platform.equals( AdvertPlatform.ADVERT_PLATFORM_DOUBLECLICK ))
		{
			if (_doubleclick != null)
			{
				_doubleclick.showBannerView( new AdvertPosition( size, verticalAlign, horizontalAlign ), _testDetails );
			}
		}
		else 
		{
			Log.e(TAG, "UNSUPPORTED PLATFORM");
		}
	}
		
	
	public void hideAdvert()
	{
		Log.d( TAG, "hideAdvert" );
		
		if (_platform.equals( AdvertPlatform.ADVERT_PLATFORM_ADMOB ))
		{
			if (_admob != null)
			{
				_admob.hideBannerView();
			}
		}
		else if (_platform.equals( AdvertPlatform.ADVERT_PLATFORM_DOUBLECLICK ))
		{
			if (_doubleclick != null)
			{
				_doubleclick.hideBannerView();
			}
		}
		else 
		{
			Log.e(TAG, "UNSUPPORTED PLATFORM");
		}	
	}
	
	
	public void refreshAdvert()
	{
		Log.d( TAG, "refreshAdvert" );
		
		if (_platform.equals( AdvertPlatform.ADVERT_PLATFORM_ADMOB ))
		{
			if (_admob != null)
			{
				_admob.refresh();
			}
		}
		else if (_platform.equals( AdvertPlatform.ADVERT_PLATFORM_DOUBLECLICK ))
		{
			if (_doubleclick != null)
			{
				_doubleclick.refresh();
			}
		}
		else 
		{
			Log.e(TAG, "UNSUPPORTED PLATFORM");
		}
	}
	
	
	public void setTestDetails( String details )
	{
		_testDetails = details;
	}
	
	
	/**
	 * Calls hideBannerView on every platform object that has been created, whichever platform is
	 * current.
	 */
	public void destroy()
	{
		if (_admob != null)
		{
			_admob.hideBannerView();
		}
		if (_doubleclick != null)
		{
			_doubleclick.hideBannerView();
		}
	}

	
}
