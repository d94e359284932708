// Stand-in for the old Google AdMob SDK (com.google.ads): the ad service is not available here.
// The banner is a plain coloured box of the ad size. loadAd lets the ad arrive on the main looper: the box then
// shows the ad ("Ad", or "Test Ad" when the request names test devices, as its content description) and the listener is told.
// After destroy the listener is told nothing more.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

public class AdView extends View
{
	private final AdSize size;
	private final String adUnitId;
	private AdListener listener;


	public AdView( Activity activity, AdSize size, String adUnitId )
	{
		super( activity );
		this.size = size;
		this.adUnitId = adUnitId;
		setBackgroundColor( Color.LTGRAY );
	}

	public void setAdListener( AdListener listener )
	{
		this.listener = listener;
	}

	public void destroy()
	{
		listener = null;
	}

	public void loadAd( final AdRequest request )
	{
		final boolean test = !request.testDevices.isEmpty();
		new Handler( Looper.getMainLooper() ).post( new Runnable()
		{
			@Override
			public void run()
			{
				setBackgroundColor( test ? Color.YELLOW : Color.WHITE );
				setContentDescription( ( test ? "Test Ad" : "Ad" ) + " " + adUnitId );
				AdListener l = listener;
				if ( l != null )
				{
					l.onReceiveAd( AdView.this );
				}
			}
		} );
	}


	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = size.width == AdSize.FULL_WIDTH ? metrics.widthPixels : Math.round( size.width * metrics.density );
		int height = size.height;
		if ( height == AdSize.AUTO_HEIGHT )
		{
			float screenHeight = metrics.heightPixels / metrics.density;
			height = screenHeight <= 400 ? 32 : screenHeight <= 720 ? 50 : 90;
		}
		setMeasuredDimension( width, Math.round( height * metrics.density ) );
	}
}
