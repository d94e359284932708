/*
 * Exercises the display extension end to end under Robolectric. setUp starts the AIR runtime with
 * a callback that records each event as "code level" and creates the extension context; tearDown
 * disposes that context. Tests call functions by name and idle the main looper so posted window
 * work has run. They then inspect the window's insets controller, attributes and system UI flags.
 * Some tests set Build.VERSION.SDK_INT below Android 15 so init picks the older mode controller,
 * restoring the real value in finally. One test checks the Unity plugin through UnityPlayer's
 * static receiver.
 */
package com.elsarix.extension.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsController;
import android.view.InsetsSource;
import android.view.InsetsState;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets.Type;
import android.view.WindowInsetsController;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.adobe.air.AIRRuntime;
import com.adobe.air.AndroidActivityWrapper.ActivityState;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DisplayExtensionTest
{
	/**
	 * Masks the requested visible types down to the two bar types, so other types cannot affect
	 * the comparisons.
	 */
	private static final int BARS = Type.statusBars() | Type.navigationBars();

	private final List<String> events = new CopyOnWriteArrayList<String>();
	private Activity activity;
	private Window window;
	private FREContext context;


	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity( Activity.class ).setup().get();
		window = activity.getWindow();
		// As in the compass test, each event becomes "code level"; a test that expects no events
		// checks that the list stays empty.
		AIRRuntime.start( activity, ( c, code, level ) -> events.add( code + " " + level ) );
		DisplayExtension extension = new DisplayExtension();
		extension.initialize();
		context = extension.createContext( "" );
	}

	@After
	public void tearDown()
	{
		// Disposes the context after every test, so what a test set up ends with it.
		context.dispose();
	}

	private FREObject call( String name, Object... args ) throws Exception
	{
		FREObject[] values = new FREObject[ args.length ];
		for ( int i = 0; i < args.length; i++ )
		{
			Object a = args[ i ];
			// Anything that is neither Boolean nor Integer is cast to String, so any other
			// argument type throws ClassCastException.
			values[ i ] = a instanceof Boolean ? FREObject.newObject( (Boolean) a )
					: a instanceof Integer ? FREObject.newObject( (Integer) a ) : FREObject.newObject( (String) a );
		}
		FREObject result = context.getFunctions().get( name ).call( context, values );
		// Runs work the call posted to the main thread, so assertions see its effect on the
		// window.
		shadowOf( Looper.getMainLooper() ).idle();
		return result;
	}

	private JSONObject json( String name ) throws Exception
	{
		return new JSONObject( call( name ).getAsString() );
	}

	private InsetsController insets()
	{
		// The cast to the platform InsetsController exposes getRequestedVisibleTypes and
		// onStateChanged, which the tests use.
		return (InsetsController) window.getDecorView().getWindowInsetsController();
	}

	private void setNightMode( int night )
	{
		Configuration config = new Configuration( activity.getResources().getConfiguration() );
		// Replaces only the night bits of uiMode; for example, NORMAL | NIGHT_NO becomes NORMAL |
		// NIGHT_YES.
		config.uiMode = ( config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK ) | night;
		activity.getResources().updateConfiguration( config, null );
	}


	@Test
	public void identity() throws Exception
	{
		assertTrue( call( "isSupported" ).getAsBool() );
		assertEquals( "1.0", call( "version" ).getAsString() );
		assertEquals( "Android", call( "implementation" ).getAsString() );
	}

	@Test
	public void displayMetricsOfTheDisplay() throws Exception
	{
		JSONObject metrics = json( "getDisplayMetrics" );
		// Robolectric's default display is 320 by 470 pixels at 160 dpi, hence density 1.0.
		assertEquals( 320, metrics.getInt( "widthPixels" ) );
		assertEquals( 470, metrics.getInt( "heightPixels" ) );
		assertEquals( 1.0, metrics.getDouble( "density" ), 0 );
		assertEquals( 160, metrics.getInt( "densityDpi" ) );
	}

	@Test
	public void modesBeforeInitReportAnError() throws Exception
	{
		assertNull( call( "setDisplayMode", "normal", "cutout_default" ) );
		// Without init, modes() throws; the call returns null and the first event carries the
		// exception's message.
		assertEquals( "extension:error init has not been called", events.get( 0 ) );
	}

	@Test
	public void displayAndLayoutModesApplyToTheWindow() throws Exception
	{
		call( "init", true );
		assertTrue( call( "setDisplayMode", "immersive", "cutout_never" ).getAsBool() );
		// "immersive" hides both bars and lets a swipe show them transiently, while the layout
		// mode "cutout_never" sets the window to LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS.
		assertEquals( 0, insets().getRequestedVisibleTypes() & BARS );
		assertEquals( WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, insets().getSystemBarsBehavior() );
		assertEquals( LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, window.getAttributes().layoutInDisplayCutoutMode );

		assertTrue( call( "setDisplayMode", "fullscreen", "cutout_never" ).getAsBool() );
		// "fullscreen" leaves only the navigation bar in the requested visible set and restores
		// the default bar behaviour.
		assertEquals( Type.navigationBars(), insets().getRequestedVisibleTypes() & BARS );
		assertEquals( WindowInsetsController.BEHAVIOR_DEFAULT, insets().getSystemBarsBehavior() );

		assertTrue( call( "setDisplayMode", "normal", "cutout_always" ).getAsBool() );
		assertEquals( BARS, insets().getRequestedVisibleTypes() & BARS );
		// "normal" requests both bars again, and "cutout_always" sets
		// LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER.
		assertEquals( LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER, window.getAttributes().layoutInDisplayCutoutMode );

		// A display mode that is none of the three leaves the bars and applies the layout mode alone.
		assertTrue( call( "setDisplayMode", "default", "cutout_short_edges" ).getAsBool() );
		assertEquals( LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.getAttributes().layoutInDisplayCutoutMode );
		assertEquals( BARS, insets().getRequestedVisibleTypes() & BARS );
		call( "setDisplayMode", "default", "unknown" );
		// An unknown layout mode falls back to LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT.
		assertEquals( LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT, window.getAttributes().layoutInDisplayCutoutMode );
	}

	@Test
	public void layoutModeReachesTheShownWindow() throws Exception
	{
		hostWindowFitsSystemBars();
		call( "init", true );
		call( "setDisplayMode", "normal", "cutout_default" );
		// The second check proves a changed mode is pushed through to the shown window, not just
		// to the window's own attributes.
		assertEquals( LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER, shownCutoutMode() );
		call( "setDisplayMode", "default", "cutout_short_edges" );
		assertEquals( LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, shownCutoutMode() );
	}

	@Test
	public void belowAndroid15TheLayoutModeReachesTheShownWindow() throws Exception
	{
		hostWindowFitsSystemBars();
		int sdk = Build.VERSION.SDK_INT;
		// Makes init build the API 19 controller. The finally block restores the real value even
		// if an assertion fails.
		ReflectionHelpers.setStaticField( Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.UPSIDE_DOWN_CAKE );
		try
		{
			call( "init", true );
			assertTrue( call( "setDisplayMode", "normal", "cutout_short_edges" ).getAsBool() );
			assertEquals( LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, shownCutoutMode() );
		}
		finally
		{
			ReflectionHelpers.setStaticField( Build.VERSION.class, "SDK_INT", sdk );
		}
	}

	// A host window that fits the system bars: Android 15 forces no cutout mode on it.
	private void hostWindowFitsSystemBars()
	{
		LayoutParams attributes = window.getAttributes();
		attributes.setFitInsetsTypes( Type.systemBars() );
		window.setAttributes( attributes );
	}

	// The cutout mode of the window as shown, which the window's own attributes reach only through setAttributes.
	private int shownCutoutMode()
	{
		// Reads the view root's private copy of the attributes reflectively, since no public
		// accessor returns the shown ones.
		LayoutParams shown = ReflectionHelpers.getField( window.getDecorView().getViewRootImpl(), "mWindowAttributes" );
		return shown.layoutInDisplayCutoutMode;
	}

	@Test
	public void barStylesSetIconAppearanceAndComeBackOnResume() throws Exception
	{
		call( "init", false );
		assertTrue( call( "setStatusBarStyle", 4 ).getAsBool() );
		// Style 4 for the status bar and style 2 for the navigation bar each set the matching
		// APPEARANCE_LIGHT flag.
		assertEquals( WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, insets().getSystemBarsAppearance() & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS );
		assertTrue( call( "setNavigationBarStyle", 2 ).getAsBool() );
		assertEquals( WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, insets().getSystemBarsAppearance() & WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS );

		// Only DARK gives dark icons: the status bar's LIGHT is 3, the navigation bar's 1.
		assertTrue( call( "setStatusBarStyle", 3 ).getAsBool() );
		assertTrue( call( "setNavigationBarStyle", 1 ).getAsBool() );
		// With both bars on their LIGHT styles, neither flag remains, so the whole appearance is
		// 0.
		assertEquals( 0, insets().getSystemBarsAppearance() );

		// What was asked for is applied again when the activity resumes.
		assertTrue( call( "setStatusBarStyle", 4 ).getAsBool() );
		// Clears the flag directly on the controller; the resume must then restore it from the
		// stored style.
		insets().setSystemBarsAppearance( 0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS );
		AIRRuntime.activityStateChanged( ActivityState.RESUMED );
		assertEquals( WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, insets().getSystemBarsAppearance() );
	}

	@Test
	public void userInterfaceStyleAndItsChangeOnResume() throws Exception
	{
		setNightMode( Configuration.UI_MODE_NIGHT_NO );
		call( "init", true );
		assertEquals( "light", call( "userInterfaceStyle" ).getAsString() );
		AIRRuntime.activityStateChanged( ActivityState.RESUMED );
		// A resume while the night mode is unchanged dispatches nothing.
		assertTrue( events.isEmpty() );

		setNightMode( Configuration.UI_MODE_NIGHT_YES );
		assertEquals( "dark", call( "userInterfaceStyle" ).getAsString() );
		AIRRuntime.activityStateChanged( ActivityState.RESUMED );
		AIRRuntime.activityStateChanged( ActivityState.RESUMED );
		// Two resumes after switching to night produce a single event, so a style is only reported
		// when it differs from the last one seen.
		assertEquals( List.of( "userinterfacestyle_changed {\"style\":\"dark\"}" ), events );
	}

	@Test
	public void cutoutAndSafeAreaFromTheWindowInsets() throws Exception
	{
		// Before any insets arrive, the cutout serializes as zeros with an empty rect list.
		assertEquals( "{\"safeInsetTop\":0,\"safeInsetBottom\":0,\"safeInsetLeft\":0,\"safeInsetRight\":0,\"boundingRects\":[]}",
				call( "insets_getDisplayCutout" ).getAsString() );

		// The window manager's insets: a status bar 24 high, a navigation bar 48 high, a notch 30 high.
		InsetsState state = new InsetsState( insets().getState(), true );
		state.setDisplayFrame( new Rect( 0, 0, 320, 470 ) );
		state.setDisplayCutout( new DisplayCutout( Insets.of( 0, 30, 0, 0 ), null, new Rect( 100, 0, 220, 30 ), null, null ) );
		state.getOrCreateSource( InsetsSource.createId( null, 0, Type.statusBars() ), Type.statusBars() ).setFrame( 0, 0, 320, 24 );
		state.getOrCreateSource( InsetsSource.createId( null, 0, Type.displayCutout() ), Type.displayCutout() ).setFrame( 0, 0, 320, 30 );
		state.getOrCreateSource( InsetsSource.createId( null, 0, Type.navigationBars() ), Type.navigationBars() ).setFrame( 0, 422, 320, 470 );
		// Delivers the state as if from the window manager; idling the looper then lets the insets
		// reach the decor view.
		insets().onStateChanged( state );
		shadowOf( Looper.getMainLooper() ).idle();

		assertEquals( "{\"safeInsetTop\":30,\"safeInsetBottom\":0,\"safeInsetLeft\":0,\"safeInsetRight\":0,"
				+ "\"boundingRects\":[{\"x\":100,\"y\":0,\"width\":120,\"height\":30}]}", call( "insets_getDisplayCutout" ).getAsString() );
		// Top 30 is the larger of the status bar's 24 and the notch's 30; bottom 48 is 470 − 422.
		assertEquals( "{\"left\":0,\"top\":30,\"right\":0,\"bottom\":48}", call( "insets_getSafeArea" ).getAsString() );
	}

	@Test
	public void keyboardShowAsksForTheIme() throws Exception
	{
		// AIR's stage holds the focus in a focused window.
		EditText stage = new EditText( activity );
		activity.setContentView( stage );
		stage.requestFocus();
		shadowOf( Looper.getMainLooper() ).idle();
		( (ShadowViewRootImpl) Shadow.extract( window.getDecorView().getViewRootImpl() ) ).callWindowFocusChanged( true );
		shadowOf( Looper.getMainLooper() ).idle();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService( Context.INPUT_METHOD_SERVICE );
		assertFalse( shadowOf( imm ).isSoftInputVisible() );
		// keyboard_show returns no value; its effect is the soft input becoming visible.
		assertNull( call( "keyboard_show" ) );
		assertTrue( shadowOf( imm ).isSoftInputVisible() );
	}

	@Test
	public void belowAndroid15TheSystemUiFlagsControllerApplies() throws Exception
	{
		int sdk = Build.VERSION.SDK_INT;
		ReflectionHelpers.setStaticField( Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.UPSIDE_DOWN_CAKE );
		try
		{
			call( "init", true );
			assertTrue( call( "setStatusBarStyle", 4 ).getAsBool() );
			// The older controller colours the status bar white for style 4. It hides bars for
			// "immersive" with IMMERSIVE_STICKY and FLAG_FULLSCREEN rather than through the insets
			// controller.
			assertEquals( Color.WHITE, window.getStatusBarColor() );
			assertTrue( call( "setDisplayMode", "immersive", "cutout_default" ).getAsBool() );
			int flags = window.getDecorView().getSystemUiVisibility();
			assertEquals( View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY );
			assertTrue( ( window.getAttributes().flags & LayoutParams.FLAG_FULLSCREEN ) != 0 );
		}
		finally
		{
			ReflectionHelpers.setStaticField( Build.VERSION.class, "SDK_INT", sdk );
		}
	}

	@Test
	public void unityPlugin() throws Exception
	{
		List<String> messages = new CopyOnWriteArrayList<String>();
		UnityPlayer.currentActivity = activity;
		// Records each message sent to Unity as "object method message".
		UnityPlayer.receiver = ( object, method, message ) -> messages.add( object + " " + method + " " + message );
		assertTrue( DisplayUnityPlugin.isSupported() );
		assertEquals( "1.0", DisplayUnityPlugin.instance().version() );
		assertEquals( "Android", DisplayUnityPlugin.instance().implementation() );

		// Its events go to the GameObject "com.elsarix.Display", a null data as "".
		DisplayUnityPlugin.instance().dispatchEvent( "userinterfacestyle_changed", null );
		assertEquals( List.of( "com.elsarix.Display Dispatch {\"code\":\"userinterfacestyle_changed\",\"data\":\"\"}" ), messages );
		// An empty AIR event list shows the Unity plugin's dispatch does not go through the AIR
		// runtime.
		assertTrue( events.isEmpty() );
	}
}
