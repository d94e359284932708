/*
 * Exercises the adverts extension end to end under Robolectric. Each test starts an activity whose
 * content is a bare FrameLayout stage, starts the AIR runtime with a listener that records every
 * status event as "code level", and creates a fresh extension context. Functions are looked up by
 * name in the context's function map and called as ActionScript would call them. After each call
 * the main looper runs, so posted view work and ad callbacks finish before the assertions. Banners
 * are found by walking the stage's children, so the tests check layout and events rather than
 * internal fields.
 */
package com.elsarix.extension.adverts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adobe.air.AIRRuntime;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.google.ads.AdView;
import com.google.ads.doubleclick.DfpAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A fixed 480 by 640 dp screen gives the stage a known size, so the full-width and bottom-edge
 * checks compare against stable numbers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h640dp")
public class AdvertsExtensionTest
{
	/**
	 * Events can be appended from outside the test thread, so a copy-on-write list lets them
	 * arrive while assertions read it.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private Activity activity;
	private FrameLayout stage;
	private FREContext context;


	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity( Activity.class ).setup().get();
		stage = new FrameLayout( activity );
		activity.setContentView( stage );
		AIRRuntime.start( activity, ( c, code, level ) -> events.add( code + " " + level ) );
		AdvertsExtension extension = new AdvertsExtension();
		extension.initialize();
		context = extension.createContext( "" );
	}

	/**
	 * Every argument is cast to String, so only string arguments can be passed; any other type
	 * would throw ClassCastException here.
	 */
	private FREObject call( String name, Object... args ) throws Exception
	{
		FREObject[] values = new FREObject[ args.length ];
		for ( int i = 0; i < args.length; i++ ) values[ i ] = FREObject.newObject( (String) args[ i ] );
		FREObject result = context.getFunctions().get( name ).call( context, values );
		// Idling the main looper for 100 ms runs what the call posted, such as adding the banner
		// and delivering its received callback.
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 100 ) );
		return result;
	}

	/** The banner that shows in the stage, or null. */
	private AdView banner()
	{
		for ( int i = 0; i < stage.getChildCount(); i++ )
		{
			// Each stage child is a layout that wraps one banner as its first child; only a
			// visible banner counts, so a hidden one gives null.
			ViewGroup layout = (ViewGroup) stage.getChildAt( i );
			if ( layout.getChildCount() > 0 && layout.getChildAt( 0 ).getVisibility() == View.VISIBLE )
				return (AdView) layout.getChildAt( 0 );
		}
		return null;
	}


	@Test
	public void identity() throws Exception
	{
		assertTrue( call( "isSupported" ).getAsBool() );
		assertEquals( "2.1", call( "version" ).getAsString() );
		assertEquals( "Android", call( "implementation" ).getAsString() );
	}

	@Test
	public void platformSupport() throws Exception
	{
		assertTrue( call( "isPlatformSupported", "admob" ).getAsBool() );
		assertTrue( call( "isPlatformSupported", "doubleclick" ).getAsBool() );
		assertFalse( call( "isPlatformSupported", "iAd" ).getAsBool() );
		// Platform names are matched by case: "admob" is supported, "AdMob" is not.
		assertFalse( call( "isPlatformSupported", "AdMob" ).getAsBool() );
		// A missing argument gives null, not false.
		assertNull( call( "isPlatformSupported" ) );
	}

	@Test
	public void showRefreshAndHideAdMobBanner() throws Exception
	{
		call( "initialisePlatform", "admob", "unit-1" );
		call( "showAdvert", "320x50", "bottom", "centre" );
		AdView ad = banner();
		assertEquals( "Ad unit-1", ad.getContentDescription() );
		// The listener dispatches advert:received with an empty level, so the recorded entry ends
		// in a space.
		assertEquals( "advert:received ", events.get( 0 ) );
		// Smart banner: the stage's full width, at its bottom.
		assertEquals( stage.getWidth(), ad.getWidth() );
		assertEquals( stage.getHeight(), ad.getBottom() );

		call( "refreshAdvert" );
		// A refresh of the shown banner requests a new ad, which gives a second received event.
		assertEquals( 2, events.size() );

		call( "hideAdvert" );
		assertNull( banner() );
		call( "refreshAdvert" );
		// After hiding there is no banner to refresh, so the count stays at 2.
		assertEquals( 2, events.size() );
	}

	@Test
	public void doubleClickBannerFollowsAlignmentThenMargins() throws Exception
	{
		call( "initialisePlatform", "doubleclick", "unit-2" );
		call( "showAdvert", "320x50", "top", "right" );
		AdView ad = banner();
		assertTrue( ad instanceof DfpAdView );
		// With DoubleClick, top and right put the banner on the stage's top and right edges, and
		// it is narrower than the stage, unlike the AdMob smart banner.
		assertEquals( 0, ad.getTop() );
		assertEquals( stage.getWidth(), ad.getRight() );
		int width = ad.getWidth();
		assertTrue( width < stage.getWidth() );

		call( "hideAdvert" );
		call( "showAdvert", "320x50", "middle", "left" );
		ad = banner();
		assertEquals( 0, ad.getLeft() );
		// Middle centres the banner vertically: for a 640-pixel stage and a 50-pixel banner, the
		// top is (640 - 50) / 2 = 295.
		assertEquals( ( stage.getHeight() - ad.getHeight() ) / 2, ad.getTop() );

		// Showing again while shown keeps the size and takes the new alignment.
		call( "showAdvert", "320x50+10+20", "bottom", "right" );
		assertEquals( ad, banner() );
		assertEquals( stage.getWidth(), ad.getRight() );
		assertEquals( stage.getHeight(), ad.getBottom() );
		assertEquals( width, ad.getWidth() );
		// One received event for each of the three show calls, including the repeat on the banner
		// that was already shown.
		assertEquals( 3, events.size() );
	}

	@Test
	public void adMobBannerShownAgainKeepsItsAlignment() throws Exception
	{
		call( "initialisePlatform", "admob", "unit-1" );
		call( "showAdvert", "320x50", "bottom", "centre" );
		call( "showAdvert", "320x50", "bottom", "centre" );
		// The second identical show must leave the banner on the bottom edge.
		assertEquals( stage.getHeight(), banner().getBottom() );
	}

	@Test
	public void hidingRemovesAndDestroysTheBanner() throws Exception
	{
		for ( String platform : new String[] { "admob", "doubleclick" } )
		{
			call( "initialisePlatform", platform, "unit-1" );
			call( "showAdvert", "320x50", "top", "left" );
			call( "hideAdvert" );
			call( "showAdvert", "320x50", "top", "left" );
			call( "hideAdvert" );
			// Both hides leave no child, so hiding removes the wrapper layout from the stage
			// instead of only making it invisible.
			assertEquals( 0, stage.getChildCount() );
		}
		// An ad that arrives after the banner is hidden is not reported.
		events.clear();
		// Called without idling the looper, so the received callback is still pending when
		// hideAdvert runs.
		context.getFunctions().get( "showAdvert" ).call( context, new FREObject[] { FREObject.newObject( "320x50" ),
				FREObject.newObject( "top" ), FREObject.newObject( "left" ) } );
		call( "hideAdvert" );
		assertTrue( events.isEmpty() );
	}

	@Test
	public void testDetailsReachOnlyTheShowRequest() throws Exception
	{
		call( "setTestDetails", "device-1" );
		call( "initialisePlatform", "admob", "unit-1" );
		call( "showAdvert", "320x50", "top", "left" );
		// The content description tells a test request from a normal one: test details set
		// beforehand mark the show request.
		assertEquals( "Test Ad unit-1", banner().getContentDescription() );
		call( "refreshAdvert" );
		assertEquals( "Ad unit-1", banner().getContentDescription() );
	}

	@Test
	public void nothingShowsWithoutASupportedPlatform() throws Exception
	{
		call( "showAdvert", "320x50", "top", "left" );
		assertNull( banner() );
		call( "initialisePlatform", "iAd", "unit-3" );
		call( "showAdvert", "320x50", "top", "left" );
		// Too few arguments: logged, nothing changes.
		call( "initialisePlatform", "admob" );
		call( "showAdvert", "320x50", "top" );
		// None of these calls adds a view or sends an event.
		assertEquals( 0, stage.getChildCount() );
		assertTrue( events.isEmpty() );
	}

	@Test
	public void uniqueId() throws Exception
	{
		// The Android ID is written through the settings provider; uniqueId must return it
		// unchanged.
		Settings.Secure.putString( activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3" );
		assertEquals( "a1b2c3", call( "uniqueId" ).getAsString() );
	}
}
