// Stand-in for the old Google AdMob SDK (com.google.ads): the ad service is not available here.
// A banner size in density-independent pixels; SMART_BANNER takes the screen's width and a height from the screen's height.
package com.google.ads;

public class AdSize
{
	static final int FULL_WIDTH = -1;
	static final int AUTO_HEIGHT = -2;

	public static final AdSize BANNER = new AdSize( 320, 50 );
	public static final AdSize SMART_BANNER = new AdSize( FULL_WIDTH, AUTO_HEIGHT );


	final int width;
	final int height;


	private AdSize( int width, int height )
	{
		this.width = width;
		this.height = height;
	}
}
