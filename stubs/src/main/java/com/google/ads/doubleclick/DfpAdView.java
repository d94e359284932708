// Stand-in for the old Google AdMob SDK's DoubleClick for Publishers banner (com.google.ads.doubleclick):
// the ad service is not available here. It is an AdView that loads its ads from a DFP ad unit.
package com.google.ads.doubleclick;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.AdView;

public class DfpAdView extends AdView
{
	public DfpAdView( Activity activity, AdSize size, String adUnitId )
	{
		super( activity, size, adUnitId );
	}
}
