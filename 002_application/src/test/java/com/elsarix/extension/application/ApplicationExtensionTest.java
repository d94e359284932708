/*
 * Drives the application extension under Robolectric as ActionScript would. Each test gets a new
 * activity, a started AIR runtime whose listener records status events as "code level", and a
 * fresh context whose functions are looked up by name. The tests cover the identity calls, the
 * auto-start flag, the window and system-UI flags set by the display mode and the navigation
 * events they lead to, and the typed defaults kept in the application's shared preferences.
 */
package com.elsarix.extension.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.adobe.air.AIRRuntime;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.functions.ApplicationSetDisplayModeFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ApplicationExtensionTest
{
	/**
	 * Navigation events reach the runtime listener through posted work, so the list must accept
	 * appends while the test reads it.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private Activity activity;
	private FREContext context;


	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity( Activity.class ).setup().get();
		AIRRuntime.start( activity, ( c, code, level ) -> events.add( code + " " + level ) );
		ApplicationExtension extension = new ApplicationExtension();
		extension.initialize();
		context = extension.createContext( "" );
		// Each test starts as a new process does: no listener attached yet.
		ApplicationSetDisplayModeFunction.hasRegistered = false;
	}

	/**
	 * Values map to FREObjects by their Java type; anything that is not a String, Boolean or
	 * Integer is cast to Double, so 2.5 works but 2.5f would throw.
	 */
	private FREObject call( String name, Object... values ) throws Exception
	{
		FREObject[] args = new FREObject[ values.length ];
		for ( int i = 0; i < values.length; i++ )
		{
			Object v = values[ i ];
			args[ i ] = v instanceof String ? FREObject.newObject( (String) v )
					: v instanceof Boolean ? FREObject.newObject( (Boolean) v )
					: v instanceof Integer ? FREObject.newObject( (Integer) v )
					: FREObject.newObject( (Double) v );
		}
		return context.getFunctions().get( name ).call( context, args );
	}


	@Test
	public void identity() throws Exception
	{
		assertTrue( call( "isSupported" ).getAsBool() );
		assertEquals( "1.1", call( "version" ).getAsString() );
		assertEquals( "Android", call( "implementation" ).getAsString() );
		// URL scheme support is reported as false.
		assertFalse( call( "checkUrlSchemeSupport" ).getAsBool() );
	}

	@Test
	public void autoStartFlagRoundTrip() throws Exception
	{
		assertFalse( call( "isAutoStartEnabled" ).getAsBool() );
		// setAutoStart returns true once the flag is stored, and isAutoStartEnabled reads it back.
		assertTrue( call( "setAutoStart", true ).getAsBool() );
		assertTrue( call( "isAutoStartEnabled" ).getAsBool() );
		call( "setAutoStart", false );
		assertFalse( call( "isAutoStartEnabled" ).getAsBool() );
	}

	@Test
	public void displayModeSetsFlagsAndReportsNavigationChanges() throws Exception
	{
		FrameLayout stage = new FrameLayout( activity );
		// The stage must be focusable and focused, because the display-mode call listens for
		// visibility changes on the focused view.
		stage.setFocusable( true );
		activity.setContentView( stage );
		stage.requestFocus();

		// setDisplayMode returns null; its effect shows only in the window flags and the view's
		// system-UI visibility.
		assertNull( call( "setDisplayMode", "fullscreen" ) );
		assertTrue( ( activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN ) != 0 );
		call( "setDisplayMode", "ui:navigation:hide" );
		assertEquals( View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, stage.getSystemUiVisibility() );

		// Idle first and then clear, so that only events from the two dispatches below are
		// compared.
		Shadows.shadowOf( Looper.getMainLooper() ).idle();
		events.clear();

		// The system answers with the new visibility; a mix of flags is "unknown".
		stage.dispatchSystemUiVisibilityChanged( View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );
		stage.dispatchSystemUiVisibilityChanged( View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE );
		Shadows.shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( Arrays.asList( "ui:navigation:changed ui:navigation:hide", "ui:navigation:changed unknown" ), events );
	}

	@Test
	public void displayModeWithoutFocusStillAppliesAndListensOnceAViewHasFocus() throws Exception
	{
		// No view has focus yet: the window flags are still set.
		call( "setDisplayMode", "fullscreen" );
		assertTrue( ( activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN ) != 0 );

		FrameLayout stage = new FrameLayout( activity );
		stage.setFocusable( true );
		activity.setContentView( stage );
		stage.requestFocus();
		// Now that the stage has focus, this call attaches the visibility listener.
		call( "setDisplayMode", "ui:navigation:hide" );
		Shadows.shadowOf( Looper.getMainLooper() ).idle();
		events.clear();

		stage.dispatchSystemUiVisibilityChanged( View.SYSTEM_UI_FLAG_VISIBLE );
		Shadows.shadowOf( Looper.getMainLooper() ).idle();
		// SYSTEM_UI_FLAG_VISIBLE is 0 and is reported as ui:navigation:visible.
		assertEquals( Arrays.asList( "ui:navigation:changed ui:navigation:visible" ), events );
	}

	@Test
	public void defaultsStoreEachTypeUntilRemoved() throws Exception
	{
		// Nothing stored: each get hands back its default.
		assertTrue( call( "getBoolean", "b", true ).getAsBool() );
		assertEquals( "none", call( "getString", "s", "none" ).getAsString() );
		// A delta of 0 requires the exact double back.
		assertEquals( 2.5, call( "getNumber", "n", 2.5 ).getAsDouble(), 0 );
		assertEquals( -1, call( "getInt", "i", -1 ).getAsInt() );

		call( "setBoolean", "b", false );
		call( "setString", "s", "text" );
		// 0.1 + 0.2 is 0.30000000000000004; because the raw bits are stored, the exact comparison
		// below still holds.
		call( "setNumber", "n", 0.1 + 0.2 );
		call( "setInt", "i", 42 );
		// save commits the preferences and returns true when the write succeeds.
		assertTrue( call( "save" ).getAsBool() );

		assertFalse( call( "getBoolean", "b", true ).getAsBool() );
		assertEquals( "text", call( "getString", "s", "none" ).getAsString() );
		assertEquals( 0.1 + 0.2, call( "getNumber", "n", 0.0 ).getAsDouble(), 0 );
		assertEquals( 42, call( "getInt", "i", -1 ).getAsInt() );
		// Stored in the application's preferences file, so a later run reads them.
		assertEquals( "text", activity.getSharedPreferences( ApplicationContext.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE ).getString( "s", null ) );

		call( "remove", "s" );
		// After remove, the get returns its default again.
		assertEquals( "none", call( "getString", "s", "none" ).getAsString() );
	}
}
