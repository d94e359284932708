/*
 * Shows, moves, reloads and removes one AdMob banner laid over the current activity. initialise
 * stores the ad unit id and context, and it must run before showBannerView, which reads the
 * activity from that context. The first show creates the AdView, places it in a full-screen
 * RelativeLayout overlay and loads an ad. Later shows reuse both views and only re-apply alignment
 * and margins. hideBannerView detaches the overlay and destroys the AdView, so both view fields
 * are null before the first show and again after each hide.
 */
package com.elsarix.extension.adverts.platforms.admob;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.AdvertsExtension;
import com.elsarix.extension.adverts.platforms.AdvertPosition;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class GoogleAdMob 
{
	public static String TAG		= AdvertsExtension.ID+"::"+GoogleAdMob.class.getSimpleName();
	
	
	
	// AIR CONTEXT
	private AdvertsContext				_context;
	
	// GOOGLE ADMOB API
	private AdView						_adView					= null;
	/**
	 * Full-screen overlay that holds the banner; it is non-null only while a banner is attached,
	 * and whether it is null decides between addView and positionAndResizeView.
	 */
	private RelativeLayout				_layout					= null;
	/**
	 * Ad unit id passed to the AdView constructor; it is read only when the view is created, so a
	 * new id takes effect only after a hide followed by a show.
	 */
	private String 						_accountId				= "";
	
	
	
	
	public GoogleAdMob() 
	{
		
	}

	public void initialise(String accountId, AdvertsContext context) 
	{
		Log.d( TAG, "initialise" );
		
		_accountId = accountId;
		_context = context;
		
	}
	
	public void showBannerView(AdvertPosition position, String testDevice)
	{
		Log.d( TAG, String.format( "showBannerView()" + position.toString() ) );
		
		if (_adView == null)
		{
			// SMART_BANNER lets the SDK size the banner to the screen width instead of using a
			// fixed size.
			_adView = new AdView(_context.getActivity(), AdSize.SMART_BANNER, _accountId);			
			_adView.setAdListener( new GoogleAdMobListener(_context) );
		}
		
		// The first call builds the container; later calls apply the new alignment and margins to the
		// banner already in it.
		if (_layout == null) 
			_layout = addView(_context.getActivity(), _adView, position);
		else
			positionAndResizeView(_adView, position);
				
		_adView.setVisibility( View.VISIBLE );
		
		AdRequest		request		= new AdRequest();
		
		// An empty testDevice sends an ordinary request; any other value marks both the emulator
		// and that device as test devices.
		if (testDevice.length() != 0)
		{
			request.addTestDevice(AdRequest.TEST_EMULATOR);
			request.addTestDevice(testDevice);
		}
		
		_adView.loadAd(request);
	}
	
	public void hideBannerView()
	{
		if (_layout != null)
		{
			// The overlay is emptied and removed from its parent before destroy, so no view from
			// this class stays in the activity.
			_layout.removeAllViews();
			((ViewGroup) _layout.getParent()).removeView( _layout );
			_layout = null;
		}
		
		if (_adView != null)
		{
			_adView.setVisibility( View.GONE );
			_adView.destroy();
			// Both fields end up null, so a second call does nothing and the next show builds a
			// new AdView and overlay.
			_adView = null;
		}
	}
		
	public void refresh()
	{
		// Does nothing before the first show or after a hide; the new request has no test devices,
		// even if the last show added some.
		if (_adView != null)
		{
			AdRequest		request		= new AdRequest();
			_adView.loadAd(request);
		}
	}
	

	private void positionAndResizeView(View v, AdvertPosition position)
	{
		Rect		rect		= new Rect
								(
									position.x, 
									position.y, 
									position.x + position.width, 
									position.y + position.height
								);
		
		// Keeps the current width and height and takes the alignment rules and margins of the new
		// position, as addView does.
		RelativeLayout.LayoutParams		params		= new RelativeLayout.LayoutParams
														(
															v.getLayoutParams().width,
															v.getLayoutParams().height
														);
				
		
		// Each code matches at most one branch per axis; an unknown code adds no rule, so the
		// banner sits at the overlay's top or left edge plus its margin.
		if (position.horizontalAlign == 3) params.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
		if (position.horizontalAlign == 5) params.addRule( RelativeLayout.CENTER_HORIZONTAL );
		if (position.horizontalAlign == 4) params.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
		if (position.verticalAlign == 1) params.addRule( RelativeLayout.ALIGN_PARENT_TOP );
		if (position.verticalAlign == 5) params.addRule( RelativeLayout.CENTER_VERTICAL );
		if (position.verticalAlign == 2) params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
		
		// Only x and y become margins: with codes 3 and 1, x = 10 and y = 20 put the banner 10 px
		// from the left and 20 px from the top, and width and height do not reach the params.
		params.setMargins( rect.left,
						   rect.top,
						   0,
						   0 );
			
		v.setLayoutParams( params );
	}

	
	private RelativeLayout addView(Activity act, View v, AdvertPosition position)
	{
		// The cast requires the first child of the content view to be a ViewGroup; the overlay is
		// added to it with FrameLayout parameters.
		ViewGroup	fl		= (ViewGroup) act.findViewById(android.R.id.content);
		fl = (ViewGroup) fl.getChildAt(0);
		
		Rect		rect		= new Rect
								(
									position.x, 
									position.y, 
									position.x + position.width, 
									position.y + position.height
								);
		
		RelativeLayout	rl	= new RelativeLayout(act);
		// The overlay fills its parent, so the parent-relative rules on the banner are measured
		// against the whole content area.
		fl.addView(rl, new FrameLayout.LayoutParams
							(
								FrameLayout.LayoutParams.MATCH_PARENT, 
								FrameLayout.LayoutParams.MATCH_PARENT
							)
				 );

		// Wrap-content lets the ad view pick its own size; positionAndResizeView later copies
		// these values.
		RelativeLayout.LayoutParams		params		= new RelativeLayout.LayoutParams
														(
															RelativeLayout.LayoutParams.WRAP_CONTENT,
															RelativeLayout.LayoutParams.WRAP_CONTENT
														);
		
		// horizontal alignment codes: 3 = left, 4 = right, 5 = centre
		switch (position.horizontalAlign)
		{
			case 3:
				params.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
				break;
				
			case 5:
				params.addRule( RelativeLayout.CENTER_HORIZONTAL );
				break;
				
			case 4:
				params.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
				break;
		}
		
		// vertical alignment codes: 1 = top, 2 = bottom, 5 = middle
		switch (position.verticalAlign)
		{
			case 1:
				params.addRule( RelativeLayout.ALIGN_PARENT_TOP );
				break;
				
			case 5:
				params.addRule( RelativeLayout.CENTER_VERTICAL );
				break;
				
			case 2:
				params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
				break;
		}
		
		params.setMargins( rect.left,
						   rect.top,
						   0,
						   0 );
		rl.addView(v, params);
		return rl;
	}
	
	
}
