// Stand-in for the old Google AdMob SDK (com.google.ads): the ad service is not available here.
// An ad request; the devices named as test devices get test ads.
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest
{
	public static final String TEST_EMULATOR = "TEST_EMULATOR";


	final Set<String> testDevices = new LinkedHashSet<String>();


	public AdRequest()
	{
	}

	public AdRequest addTestDevice( String testDevice )
	{
		testDevices.add( testDevice );
		return this;
	}
}
