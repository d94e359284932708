/*
 * Robolectric tests that drive the web view extension through its FRE functions on an activity
 * whose content is a focusable FrameLayout stage. They check the resulting views, settings, events
 * and started activities. Every status event is recorded as "code payload", and last() returns the
 * newest payload for a code. call() converts plain Java values and idles the main looper
 * afterwards, so posted work has run before assertions. Tabs is an in-process Custom Tabs service
 * whose session token lets a test fire navigation callbacks.
 */
package com.elsarix.extension.nativewebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsSessionToken;

import com.adobe.air.AIRRuntime;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREObject;
import com.elsarix.core.auth.AuthorisationActivity;
import com.elsarix.extension.nativewebview.activities.BrowseActivity;
import com.elsarix.extension.nativewebview.utils.Assets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.CookieHandler;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NativeWebViewExtensionTest
{
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private Activity activity;
	private NativeWebViewContext context;
	/**
	 * The activity's android.R.id.content group, used to check that web views are added, removed
	 * and re-added as visibility and disposal change.
	 */
	private ViewGroup content;


	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity( Activity.class ).setup().get();
		FrameLayout stage = new FrameLayout( activity );
		stage.setFocusableInTouchMode( true );
		activity.setContentView( stage );
		content = activity.findViewById( android.R.id.content );
		AIRRuntime.start( activity, ( c, code, level ) -> events.add( code + " " + level ) );
		NativeWebViewExtension extension = new NativeWebViewExtension();
		extension.initialize();
		context = (NativeWebViewContext) extension.createContext( "" );
	}

	/**
	 * Converts each argument with fre() and calls the function from a fresh function map. It then
	 * runs every task queued on the main looper, so UI work the function posted is done before the
	 * caller asserts. An unknown name throws NullPointerException.
	 */
	private FREObject call( String name, Object... args ) throws Exception
	{
		FREObject[] fre = new FREObject[ args.length ];
		for ( int i = 0; i < args.length; i++ ) fre[ i ] = fre( args[ i ] );
		FREObject result = context.getFunctions().get( name ).call( context, fre );
		shadowOf( Looper.getMainLooper() ).idle();
		return result;
	}

	/**
	 * null and FREObject values pass through, and String, Boolean and Integer are wrapped.
	 * Anything else must be an Object[] of alternating keys and values from obj(); it becomes an
	 * ActionScript Object, with values converted recursively. For example, obj("x", 10, "y", 20)
	 * gives x = 10 and y = 20, while an odd-length array throws ArrayIndexOutOfBoundsException.
	 */
	private static FREObject fre( Object value ) throws Exception
	{
		if ( value == null || value instanceof FREObject ) return (FREObject) value;
		if ( value instanceof String ) return FREObject.newObject( (String) value );
		if ( value instanceof Boolean ) return FREObject.newObject( (Boolean) value );
		if ( value instanceof Integer ) return FREObject.newObject( (Integer) value );
		Object[] kv = (Object[]) value;
		FREObject o = FREObject.newObject( "Object", null );
		for ( int i = 0; i < kv.length; i += 2 ) o.setProperty( (String) kv[ i ], fre( kv[ i + 1 ] ) );
		return o;
	}

	/**
	 * Returns the array typed as Object so that, passed alone to call(), it is one argument and
	 * not the varargs array itself. call("initialisePlatform", obj("userAgent", "Agent/1")) hands
	 * over one options object, whereas an Object[] would become the two arguments "userAgent" and
	 * "Agent/1".
	 */
	private static Object obj( Object... kv )
	{
		return kv;
	}

	/**
	 * Creates a 200 by 100 view at x 10, y 20 with fixed options, varying only the scrollbar style
	 * and geolocation, and returns the identifier webView_create answers with. The background
	 * colour 0x12FF8800 carries alpha 0x12, which the placement test expects to be dropped.
	 */
	private int create( String scrollBarStyle, boolean geolocation ) throws Exception
	{
		Object options = obj( "allowInlineMediaPlayback", true, "mediaPlaybackRequiresUserAction", false,
				"allowZooming", true, "allowScrolling", true, "scrollBarStyle", scrollBarStyle,
				"backgroundColour", 0x12FF8800, "backgroundEnabled", true, "bounces", true, "cachePolicy", 0,
				"disableLongPressGestures", false, "geolocationEnabled", geolocation,
				"geolocationUsageDescription", "to find you", "linkTargetAction", "default" );
		FREObject id = call( "webView_create", obj( "x", 10, "y", 20, "width", 200, "height", 100 ), options );
		return id.getAsInt();
	}

	private WebView webView( int id )
	{
		// Reaches through the context's controller to the Android WebView behind an identifier.
		return context.controller().getWebView( id ).webView();
	}

	/**
	 * Keeps the last match, so the newest event wins, and the space after the code stops "focus"
	 * from matching "focus:in". For focus:in {"id":1}, the payload starts at index 8 + 1 = 9,
	 * giving {"id":1}; null means there was no such event.
	 */
	private String last( String code )
	{
		String found = null;
		for ( String e : events ) if ( e.startsWith( code + " " ) ) found = e.substring( code.length() + 1 );
		return found;
	}


	@Test
	public void identity() throws Exception
	{
		assertTrue( call( "isSupported" ).getAsBool() );
		assertEquals( "2.0", call( "version" ).getAsString() );
		assertEquals( "Android", call( "implementation" ).getAsString() );
	}

	@Test
	public void keyCheckRefusesAndTurnsTheGatedFunctionsOff() throws Exception
	{
		int id = create( "default", false );
		// vV2 with a key it refuses answers false. After that, each gated function below gives its
		// empty answer (null, "{}" or false), and webView_dispose leaves the view in the
		// controller.
		assertFalse( call( "vV2", "made-up-key", 7 ).getAsBool() );
		assertFalse( context.v );
		assertNull( call( "webView_create", obj( "x", 0, "y", 0, "width", 1, "height", 1 ), obj() ) );
		assertNull( call( "webView_get_location", id ) );
		assertEquals( "{}", call( "webView_get_cookies", id ).getAsString() );
		assertFalse( call( "browserView_isSupported" ).getAsBool() );
		call( "webView_dispose", id );
		assertNotNull( context.controller().getWebView( id ) );
		// Missing arguments are refused too.
		assertFalse( call( "vV2" ).getAsBool() );
	}

	@Test
	public void createPlaceShowFocusAndDispose() throws Exception
	{
		// initialisePlatform reports through an initialised event whose payload is
		// {"success":true}; its user agent applies to views created afterwards.
		call( "initialisePlatform", obj( "userAgent", "Agent/1" ) );
		assertEquals( "{\"success\":true}", last( "initialised" ) );
		// Identifiers start at 1 and the next free one is handed out, so the second view gets 2.
		assertEquals( 1, create( "default", false ) );
		assertEquals( 2, create( "default", false ) );
		WebView view = webView( 1 );
		assertEquals( "Agent/1", call( "webView_get_userAgent", 1 ).getAsString() );
		// Alpha is dropped from the background colour.
		assertEquals( 0xFFFF8800, shadowOf( view ).getBackgroundColor() );

		// Each setter answers with the value it applied, and the view's position and layout size
		// follow.
		assertEquals( 30, call( "webView_set_x", 1, 30 ).getAsInt() );
		assertEquals( 40, call( "webView_set_y", 1, 40 ).getAsInt() );
		assertEquals( 300, call( "webView_set_width", 1, 300 ).getAsInt() );
		assertEquals( 150, call( "webView_set_height", 1, 150 ).getAsInt() );
		assertEquals( 30f, view.getX(), 0 );
		assertEquals( 40f, view.getY(), 0 );
		assertEquals( 300, view.getLayoutParams().width );
		assertEquals( 150, view.getLayoutParams().height );
		assertEquals( "{\"x\":30,\"y\":40,\"width\":300,\"height\":150}", call( "webView_get_viewPort", 1 ).toString() );
		// webView_set_viewPort changes all four values in one call; the height check stands for
		// the rest.
		call( "webView_set_viewPort", 1, obj( "x", 1, "y", 2, "width", 50, "height", 60 ) );
		assertEquals( 60, view.getLayoutParams().height );

		assertTrue( call( "webView_get_visible", 1 ).getAsBool() );
		// Hiding takes the view out of the content group, so indexOfChild answers -1, and showing
		// puts it back.
		call( "webView_set_visible", 1, false );
		assertFalse( call( "webView_get_visible", 1 ).getAsBool() );
		assertEquals( -1, content.indexOfChild( view ) );
		call( "webView_set_visible", 1, true );
		assertTrue( content.indexOfChild( view ) >= 0 );

		// Robolectric's web view takes no focus (its provider answers false), so Android's focus changes are played here.
		call( "webView_setFocus", 1, true );
		// The listener is called by hand with true, then false; each change is reported as
		// focus:in or focus:out with the view's id.
		view.getOnFocusChangeListener().onFocusChange( view, true );
		assertEquals( "{\"id\":1}", last( "focus:in" ) );
		view.getOnFocusChangeListener().onFocusChange( view, false );
		assertEquals( "{\"id\":1}", last( "focus:out" ) );

		// The lowest free identifier is reused.
		call( "webView_dispose", 1 );
		// Disposal detaches and destroys the WebView. A disposed id then reads its location as an
		// empty string, unlike the null seen in the refused-key test.
		assertEquals( -1, content.indexOfChild( view ) );
		assertTrue( shadowOf( view ).wasDestroyCalled() );
		assertEquals( "", call( "webView_get_location", 1 ).getAsString() );
		// Id 1 is free again while id 2 still exists, so the next view gets 1.
		assertEquals( 1, create( "default", false ) );
	}

	@Test
	public void loadUrlAndStringReportLocationTitleAndEvents() throws Exception
	{
		int id = create( "default", false );
		WebView view = webView( id );
		ShadowWebView shadow = shadowOf( view );
		// Makes the shadow run the WebViewClient's page-load callbacks on each later load.
		shadow.performSuccessfulPageLoadClientCallbacks();

		// Request headers go in as an array of {name, value} objects and reach loadUrl as an
		// additional-header map.
		FREArray headers = FREArray.newArray( 1 );
		headers.setObjectAt( 0, fre( obj( "name", "X-Test", "value", "1" ) ) );
		call( "webView_loadURL", id, "https://example.com/a", headers );
		// Payloads are JSON in which slashes are escaped as \/.
		assertEquals( "{\"id\":1,\"requestURL\":\"https:\\/\\/example.com\\/a\"}", last( "locationChange" ) );
		assertEquals( Collections.singletonMap( "X-Test", "1" ), shadow.getLastAdditionalHttpHeaders() );
		assertEquals( "https://example.com/a", call( "webView_get_location", id ).getAsString() );
		assertEquals( "https://example.com/a", call( "webView_get_title", id ).getAsString() );
		// The page's source comes back, as a JSON string, from the script run when the page finishes; it is kept decoded.
		shadow.getLastEvaluatedJavascriptCallback().onReceiveValue( "\"\\u003Chtml>\\u003Cbody>A\\u003C/body>\\u003C/html>\"" );
		assertEquals( "{\"id\":1,\"requestURL\":\"https:\\/\\/example.com\\/a\"}", last( "complete" ) );
		assertEquals( "<html><body>A</body></html>", call( "webView_get_htmlSource", id ).getAsString() );
		shadow.getLastEvaluatedJavascriptCallback().onReceiveValue( "\"\\u003Cp title=\\\"a\\\\b\\\">x &amp; y\\\\n\\u003C/p>\"" );
		// Only JSON escapes are decoded: \\ becomes one backslash, so a\b keeps one backslash and
		// \n stays the two characters backslash and n, while &amp; is left as an HTML entity.
		assertEquals( "<p title=\"a\\b\">x &amp; y\\n</p>", call( "webView_get_htmlSource", id ).getAsString() );
		assertEquals( 200, call( "webView_get_statusCode", id ).getAsInt() );

		// Loading a string passes its base URL to loadDataWithBaseURL, and the string itself
		// becomes the HTML source.
		call( "webView_loadString", id, "<p>Hi</p>", "text/html", "https://example.com/base/" );
		assertEquals( "https://example.com/base/", shadow.getLastLoadDataWithBaseURL().baseUrl );
		assertEquals( "<p>Hi</p>", call( "webView_get_htmlSource", id ).getAsString() );

		// A link asks first; the page loads once ActionScript agrees.
		WebViewClient client = shadow.getWebViewClient();
		// True means the WebView's own navigation is cancelled. The request goes to ActionScript
		// as locationChanging with the current and requested URLs, and the view stays on /a until
		// webView_shouldLoadLocation answers true.
		assertTrue( client.shouldOverrideUrlLoading( view, "https://example.com/b" ) );
		assertEquals( "{\"id\":1,\"currentURL\":\"https:\\/\\/example.com\\/a\",\"requestURL\":\"https:\\/\\/example.com\\/b\"}", last( "locationChanging" ) );
		assertEquals( "https://example.com/a", view.getUrl() );
		call( "webView_shouldLoadLocation", id, true );
		assertEquals( "https://example.com/b", view.getUrl() );

		// airbridge: links are messages for ActionScript.
		assertTrue( client.shouldOverrideUrlLoading( view, "airbridge:hello" ) );
		assertEquals( "{\"id\":1,\"message\":\"hello\"}", last( "javascriptMessage" ) );
		// Load errors are sent with their code and description; the failing URL is not in the
		// payload.
		client.onReceivedError( view, -2, "host not found", "https://example.com/b" );
		assertEquals( "{\"id\":1,\"errorCode\":-2,\"error\":\"host not found\"}", last( "error" ) );
	}

	@Test
	public void historyMovesBackAndForward() throws Exception
	{
		int id = create( "default", false );
		assertFalse( call( "webView_canGoBack", id ).getAsBool() );
		call( "webView_loadURL", id, "https://example.com/1", FREArray.newArray( 0 ) );
		call( "webView_loadURL", id, "https://example.com/2", FREArray.newArray( 0 ) );
		ShadowWebView shadow = shadowOf( webView( id ) );
		// The shadow's history is filled by hand; after that, canGoBack answers true and goBack
		// reaches the WebView once.
		shadow.pushEntryToHistory( "https://example.com/1" );
		shadow.pushEntryToHistory( "https://example.com/2" );
		assertTrue( call( "webView_canGoBack", id ).getAsBool() );
		call( "webView_historyBack", id );
		assertEquals( 1, shadow.getGoBackInvocations() );
		assertTrue( call( "webView_canGoForward", id ).getAsBool() );
		call( "webView_historyForward", id );
		assertEquals( 1, shadow.getGoForwardInvocations() );
		// Nothing to go forward to: the call is not passed on.
		call( "webView_historyForward", id );
		assertEquals( 1, shadow.getGoForwardInvocations() );
		call( "webView_reload", id );
		assertEquals( 1, shadow.getReloadInvocations() );
	}

	@Test
	public void cookiesSetThroughTheProxyAreReadBack() throws Exception
	{
		int id = create( "default", false );
		call( "webView_loadURL", id, "https://example.com/page", FREArray.newArray( 0 ) );
		URI uri = URI.create( "https://example.com/page" );
		// The test takes the process-wide default CookieHandler to be the extension's
		// WebkitCookieManagerProxy, so its puts land in the WebView cookie manager.
		CookieHandler proxy = CookieHandler.getDefault();
		// Both Set-Cookie values are stored; the X-Other header put next is skipped, because only
		// Set-Cookie and Set-Cookie2 are read.
		proxy.put( uri, Collections.singletonMap( "Set-Cookie", List.of( "session=abc", "theme=dark" ) ) );
		proxy.put( uri, Collections.singletonMap( "X-Other", List.of( "ignored=1" ) ) );
		// Both sides are parsed and re-serialised by org.json, so the comparison does not hang on
		// key order.
		assertEquals( new org.json.JSONObject( "{\"session\":\"abc\",\"theme\":\"dark\"}" ).toString(),
				new org.json.JSONObject( call( "webView_get_cookies", id ).getAsString() ).toString() );
		// The proxy returns the manager's joined string, session=abc; theme=dark, as a single
		// Cookie header value.
		assertEquals( List.of( "session=abc; theme=dark" ), proxy.get( uri, Collections.emptyMap() ).get( "Cookie" ) );

		// After all cookies are removed, the web view reports {} and the proxy's get returns an
		// empty map, since getCookie gives null.
		call( "cookieManager_removeAllCookies" );
		assertEquals( "{}", call( "webView_get_cookies", id ).getAsString() );
		assertTrue( proxy.get( uri, Collections.emptyMap() ).isEmpty() );
	}

	@Test
	public void javascriptAnswersThroughAnEvent() throws Exception
	{
		int id = create( "default", false );
		// evaluateJavascript answers an empty string at once; the script's value comes later
		// through a javascriptResponse event.
		assertEquals( "", call( "webView_evaluateJavascript", id, "1+1" ).getAsString() );
		ShadowWebView shadow = shadowOf( webView( id ) );
		assertEquals( "1+1", shadow.getLastEvaluatedJavascript() );
		shadow.getLastEvaluatedJavascriptCallback().onReceiveValue( "2" );
		assertEquals( "{\"id\":1,\"response\":\"2\"}", last( "javascriptResponse" ) );
		// A javascript: URL is run as a script.
		call( "webView_loadURL", id, "javascript:document.title", FREArray.newArray( 0 ) );
		assertEquals( "document.title", shadow.getLastEvaluatedJavascript() );
	}

	@Test
	public void viewportIsDrawnIntoBitmapData() throws Exception
	{
		int id = create( "default", false );
		FREBitmapData bitmapData = FREBitmapData.newBitmapData( 300, 120, true, new Byte[] { -1, 1, 2, 3 } );
		call( "webView_drawViewPortToBitmapData", id, bitmapData );
		bitmapData.acquire();
		// The 200x100 viewport is copied (Robolectric's web view draws nothing: transparent); the rest keeps its fill.
		assertEquals( 0, bitmapData.getBits().getInt( ( 99 * 300 + 199 ) * 4 ) );
		assertEquals( 0xFF010203, bitmapData.getBits().getInt( ( 99 * 300 + 200 ) * 4 ) );
		assertEquals( 0xFF010203, bitmapData.getBits().getInt( ( 100 * 300 ) * 4 ) );
		bitmapData.release();
		assertFalse( call( "webView_isPrintSupported", id ).getAsBool() );
	}

	@Test
	public void scrollbarStylesUseTheModuleDrawables() throws Exception
	{
		// The light and dark styles give thumb drawables of white and black at alpha 0xB3.
		Drawable light = webView( create( "light", false ) ).getVerticalScrollbarThumbDrawable();
		Drawable dark = webView( create( "dark", false ) ).getVerticalScrollbarThumbDrawable();
		assertEquals( 0xB3FFFFFF, ( (GradientDrawable) light ).getColor().getDefaultColor() );
		assertEquals( 0xB3000000, ( (GradientDrawable) dark ).getColor().getDefaultColor() );
	}

	@Test
	public void browserViewOpensACustomTab() throws Exception
	{
		// With no Custom Tabs browser installed, the browser view is unsupported.
		assertFalse( call( "browserView_isSupported" ).getAsBool() );

		// A browser that offers Custom Tabs.
		ComponentName browser = new ComponentName( "com.android.chrome", "com.android.chrome.Main" );
		// The package manager learns of a browser activity that handles http views and a service
		// answering the Custom Tabs connection action. Binding to that service returns the
		// in-process Tabs binder.
		IntentFilter view = new IntentFilter( Intent.ACTION_VIEW );
		view.addDataScheme( "http" );
		view.addCategory( Intent.CATEGORY_DEFAULT );
		shadowOf( activity.getPackageManager() ).addActivityIfNotPresent( browser );
		shadowOf( activity.getPackageManager() ).addIntentFilterForActivity( browser, view );
		ComponentName service = new ComponentName( "com.android.chrome", "com.android.chrome.Tabs" );
		shadowOf( activity.getPackageManager() ).addServiceIfNotPresent( service );
		shadowOf( activity.getPackageManager() ).addIntentFilterForService( service, new IntentFilter( CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION ) );
		Tabs tabs = Robolectric.setupService( Tabs.class );
		shadowOf( activity.getApplication() ).setComponentNameAndServiceForBindService( service, tabs.onBind( new Intent() ) );

		assertTrue( call( "browserView_isSupported" ).getAsBool() );
		// Preparing succeeds and reports browserView:ready with an empty cause.
		assertTrue( call( "browserView_prepare" ).getAsBool() );
		assertEquals( "{\"cause\":\"\"}", last( "browserView:ready" ) );

		assertTrue( call( "browserView_openWithUrl", "https://example.com/tab",
				obj( "primaryColour", 0xFF112233, "secondaryColour", 0xFF445566, "animationIn", 2, "animationOut", 7 ) ).getAsBool() );
		// The started intent carries the URL as its data and the primary colour as the toolbar
		// colour.
		Intent opened = shadowOf( activity ).getNextStartedActivity();
		assertEquals( Uri.parse( "https://example.com/tab" ), opened.getData() );
		assertEquals( 0xFF112233, opened.getIntExtra( CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0 ) );
		// Unknown animation values fall back to sliding left; the animation resources load.
		Bundle exit = opened.getBundleExtra( CustomTabsIntent.EXTRA_EXIT_ANIMATION_BUNDLE );
		assertEquals( R.anim.elsarix_nativewebview_slide_in_left, exit.getInt( "android:activity.animEnterRes" ) );
		assertTrue( AnimationUtils.loadAnimation( activity, R.anim.elsarix_nativewebview_slide_out_right ) instanceof TranslateAnimation );

		// The session's callback is fired as a browser would fire it: TAB_SHOWN is reported as
		// browserView:opened, NAVIGATION_FAILED as browserView:error, and TAB_HIDDEN as
		// browserView:closed with cause user. The looper is idled so the posted dispatches run.
		tabs.session.getCallback().onNavigationEvent( CustomTabsCallback.TAB_SHOWN, null );
		tabs.session.getCallback().onNavigationEvent( CustomTabsCallback.NAVIGATION_FAILED, null );
		tabs.session.getCallback().onNavigationEvent( CustomTabsCallback.TAB_HIDDEN, null );
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( "{\"cause\":\"\"}", last( "browserView:opened" ) );
		assertEquals( "{\"cause\":\"\"}", last( "browserView:error" ) );
		assertEquals( "{\"cause\":\"user\"}", last( "browserView:closed" ) );

		// Once AIR disposes the context, a tab still open closes quietly.
		context.dispose();
		events.clear();
		tabs.session.getCallback().onNavigationEvent( CustomTabsCallback.TAB_HIDDEN, null );
		shadowOf( Looper.getMainLooper() ).idle();
		assertTrue( events.isEmpty() );
	}

	@Test
	public void fileChooserHandsBackTheChosenFile() throws Exception
	{
		int id = create( "default", false );
		WebView view = webView( id );
		Uri[][] chosen = new Uri[ 1 ][];
		// Showing the chooser returns true and starts BrowseActivity rather than answering
		// straight away.
		assertTrue( shadowOf( view ).getWebChromeClient().onShowFileChooser( view, value -> chosen[ 0 ] = value, null ) );
		Intent browse = shadowOf( activity ).getNextStartedActivity();
		assertEquals( BrowseActivity.class.getName(), browse.getComponent().getClassName() );

		// BrowseActivity, once created, starts an ACTION_CHOOSER intent for a result.
		BrowseActivity chooser = Robolectric.buildActivity( BrowseActivity.class, browse ).create().get();
		Intent picker = shadowOf( chooser ).getNextStartedActivityForResult().intent;
		assertEquals( Intent.ACTION_CHOOSER, picker.getAction() );
		Uri picked = Uri.parse( "content://com.example.files/docs/notes" );
		// The picked content Uri is given bytes through the resolver. After the OK result, the
		// callback gets a file Uri whose file holds those bytes, and the activity finishes.
		shadowOf( activity.getContentResolver() ).registerInputStream( picked, new ByteArrayInputStream( "hello".getBytes() ) );
		shadowOf( chooser ).receiveResult( picker, Activity.RESULT_OK, new Intent().setData( picked ) );

		assertTrue( chooser.isFinishing() );
		assertEquals( "file", chosen[ 0 ][ 0 ].getScheme() );
		assertEquals( "hello", new String( Files.readAllBytes( new File( chosen[ 0 ][ 0 ].getPath() ).toPath() ) ) );

		// Ended without a result: the page is told nothing was chosen.
		chosen[ 0 ] = new Uri[ 0 ];
		shadowOf( view ).getWebChromeClient().onShowFileChooser( view, value -> chosen[ 0 ] = value, null );
		// Created and then destroyed with no result, the activity hands null to the callback,
		// overwriting the empty array set before.
		Robolectric.buildActivity( BrowseActivity.class, shadowOf( activity ).getNextStartedActivity() ).create().destroy();
		assertNull( chosen[ 0 ] );
	}

	@Test
	public void pagesGetNoCrossOriginFileAccessNorMediaDevices() throws Exception
	{
		WebView view = webView( create( "default", false ) );
		// Pages loaded from file URLs may reach neither other file URLs nor any other origin.
		assertFalse( view.getSettings().getAllowFileAccessFromFileURLs() );
		assertFalse( view.getSettings().getAllowUniversalAccessFromFileURLs() );

		String[] answer = new String[ 1 ];
		// A page asking for the camera is denied at once.
		shadowOf( view ).getWebChromeClient().onPermissionRequest( new PermissionRequest()
		{
			@Override public Uri getOrigin() { return Uri.parse( "https://example.com/" ); }
			@Override public String[] getResources() { return new String[] { PermissionRequest.RESOURCE_VIDEO_CAPTURE }; }
			@Override public void grant( String[] resources ) { answer[ 0 ] = "granted"; }
			@Override public void deny() { answer[ 0 ] = "denied"; }
		} );
		assertEquals( "denied", answer[ 0 ] );
	}

	@Test
	public void assetIsExtractedToAPrivateFile() throws Exception
	{
		// The leading slash is dropped and the separator becomes an underscore, so
		// /images/clock_font.png is written as images_clock_font.png with the asset's exact bytes.
		File extracted = Assets.getAssetFile( activity, "/images/clock_font.png" );
		assertNotNull( extracted );
		assertEquals( "images_clock_font.png", extracted.getName() );
		byte[] asset = activity.getAssets().open( "images/clock_font.png" ).readAllBytes();
		assertTrue( Arrays.equals( asset, Files.readAllBytes( extracted.toPath() ) ) );
	}

	@Test
	public void geolocationAsksForAuthorisation() throws Exception
	{
		boolean[] allowed = new boolean[ 2 ];
		// Origins ending in b write to slot 1 and the rest to slot 0, so the two prompts below are
		// told apart.
		GeolocationPermissions.Callback callback = ( origin, allow, retain ) -> allowed[ origin.endsWith( "b" ) ? 1 : 0 ] = allow;

		WebView off = webView( create( "default", false ) );
		// With geolocation off in the options, the prompt is refused without asking.
		shadowOf( off ).getWebChromeClient().onGeolocationPermissionsShowPrompt( "https://a", callback );
		assertFalse( allowed[ 0 ] );

		WebView on = webView( create( "default", true ) );
		// With geolocation on and no location permission yet, AuthorisationActivity is started.
		// Granting the permission and delivering its result reports authorisation:changed as
		// authorised and then allows the origin.
		shadowOf( on ).getWebChromeClient().onGeolocationPermissionsShowPrompt( "https://b", callback );
		Intent request = shadowOf( activity ).getNextStartedActivity();
		assertEquals( AuthorisationActivity.class.getName(), request.getComponent().getClassName() );
		AuthorisationActivity auth = Robolectric.buildActivity( AuthorisationActivity.class, request ).setup().get();
		shadowOf( activity.getApplication() ).grantPermissions( Manifest.permission.ACCESS_FINE_LOCATION );
		auth.onRequestPermissionsResult( 11, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, new int[] { PackageManager.PERMISSION_GRANTED } );
		assertEquals( "{\"status\":\"authorised\"}", last( "authorisation:changed" ) );
		assertTrue( allowed[ 1 ] );
	}

	@Test
	public void geolocationPromptNamesTheAppAndGrants() throws Exception
	{
		boolean[] allowed = new boolean[ 1 ];
		shadowOf( activity.getApplication() ).grantPermissions( Manifest.permission.ACCESS_FINE_LOCATION );
		WebView view = webView( create( "default", true ) );
		// With the permission already held, an AlertDialog asks whether to allow location;
		// clicking its positive button and idling the looper allows the origin.
		shadowOf( view ).getWebChromeClient().onGeolocationPermissionsShowPrompt( "https://a", ( origin, allow, retain ) -> allowed[ 0 ] = allow );

		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals( "Allow Native WebView to access your location?", shadowOf( prompt ).getTitle().toString() );
		prompt.getButton( AlertDialog.BUTTON_POSITIVE ).performClick();
		shadowOf( Looper.getMainLooper() ).idle();
		assertTrue( allowed[ 0 ] );
	}


	/**
	 * A browser's Custom Tabs service, in this process.
	 */
	public static class Tabs extends CustomTabsService
	{
		/**
		 * Set by newSession; the browser-view test fires navigation events through its callback.
		 */
		CustomTabsSessionToken session;

		@Override protected boolean warmup( long flags ) { return true; }
		@Override protected boolean newSession( CustomTabsSessionToken token ) { session = token; return true; }
		@Override protected boolean mayLaunchUrl( CustomTabsSessionToken token, Uri url, Bundle extras, List<Bundle> others ) { return true; }
		@Override protected Bundle extraCommand( String name, Bundle args ) { return null; }
		@Override protected boolean updateVisuals( CustomTabsSessionToken token, Bundle bundle ) { return false; }
		@Override protected boolean requestPostMessageChannel( CustomTabsSessionToken token, Uri origin ) { return false; }
		@Override protected int postMessage( CustomTabsSessionToken token, String message, Bundle extras ) { return 0; }
		@Override protected boolean validateRelationship( CustomTabsSessionToken token, int relation, Uri origin, Bundle extras ) { return false; }
		@Override protected boolean receiveFile( CustomTabsSessionToken token, Uri uri, int purpose, Bundle extras ) { return false; }
	}
}
