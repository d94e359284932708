// Stand-in for the old Google AdMob SDK (com.google.ads): the ad service is not available here.
// Told by an AdView when the ad it loaded has arrived.
package com.google.ads;

public interface AdListener
{
	public void onReceiveAd( AdView ad );
}
