/*
 * Platform names that callers pass in. AdvertsManager compares against them with case-sensitive
 * equals.
 */
package com.elsarix.extension.adverts.platforms;

public class AdvertPlatform
{

	public static String ADVERT_PLATFORM_ADMOB 		= "admob";
	public static String ADVERT_PLATFORM_DOUBLECLICK = "doubleclick";
	public static String ADVERT_PLATFORM_IAD 		= "iAd";
	
}
