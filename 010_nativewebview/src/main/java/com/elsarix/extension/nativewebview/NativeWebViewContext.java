/*
 * Acts as the native side of an AIR extension context. It gives the runtime a table of named
 * functions, creates one NativeWebViewController on first use, and passes Android activity
 * lifecycle changes on to that controller. Construction registers the context with the activity
 * wrapper for activity results and state changes, and dispose removes that registration and
 * disposes the controller. dispatchEvent is the route native code uses to send asynchronous status
 * events back to the script side.
 */
package com.elsarix.extension.nativewebview;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.nativewebview.controller.NativeWebViewController;
import com.elsarix.extension.nativewebview.functions.ActivateFunction;
import com.elsarix.extension.nativewebview.functions.ImplementationFunction;
import com.elsarix.extension.nativewebview.functions.InitCacheFunction;
import com.elsarix.extension.nativewebview.functions.InitialisePlatformFunction;
import com.elsarix.extension.nativewebview.functions.IsSupportedFunction;
import com.elsarix.extension.nativewebview.functions.VDKFunction;
import com.elsarix.extension.nativewebview.functions.VersionFunction;
import com.elsarix.extension.nativewebview.functions.WebViewCreateFunction;
import com.elsarix.extension.nativewebview.functions.WebViewDisposeFunction;
import com.elsarix.extension.nativewebview.functions.browser.CloseFunction;
import com.elsarix.extension.nativewebview.functions.browser.OpenWithURLFunction;
import com.elsarix.extension.nativewebview.functions.browser.PrepareFunction;
import com.elsarix.extension.nativewebview.functions.cookiemanager.RemoveAllCookiesFunction;
import com.elsarix.extension.nativewebview.functions.webview.CanGoBackFunction;
import com.elsarix.extension.nativewebview.functions.webview.CanGoForwardFunction;
import com.elsarix.extension.nativewebview.functions.webview.DrawViewportToBitmapDataFunction;
import com.elsarix.extension.nativewebview.functions.webview.EvaluateJavascriptFunction;
import com.elsarix.extension.nativewebview.functions.webview.GetCookiesFunction;
import com.elsarix.extension.nativewebview.functions.webview.GetHTMLSourceFunction;
import com.elsarix.extension.nativewebview.functions.webview.GetLocationFunction;
import com.elsarix.extension.nativewebview.functions.webview.GetStatusCodeFunction;
import com.elsarix.extension.nativewebview.functions.webview.GetTitleFunction;
import com.elsarix.extension.nativewebview.functions.webview.GetUserAgentFunction;
import com.elsarix.extension.nativewebview.functions.webview.GetViewPortFunction;
import com.elsarix.extension.nativewebview.functions.webview.GetVisibleFunction;
import com.elsarix.extension.nativewebview.functions.webview.HistoryBackFunction;
import com.elsarix.extension.nativewebview.functions.webview.HistoryForwardFunction;
import com.elsarix.extension.nativewebview.functions.webview.IsPrintSupportedFunction;
import com.elsarix.extension.nativewebview.functions.webview.LoadStringFunction;
import com.elsarix.extension.nativewebview.functions.webview.LoadURLFunction;
import com.elsarix.extension.nativewebview.functions.webview.PageDownFunction;
import com.elsarix.extension.nativewebview.functions.webview.PageUpFunction;
import com.elsarix.extension.nativewebview.functions.webview.PrintFunction;
import com.elsarix.extension.nativewebview.functions.webview.ReloadFunction;
import com.elsarix.extension.nativewebview.functions.webview.ScrollByFunction;
import com.elsarix.extension.nativewebview.functions.webview.ScrollToFunction;
import com.elsarix.extension.nativewebview.functions.webview.SetFocusFunction;
import com.elsarix.extension.nativewebview.functions.webview.SetHeightFunction;
import com.elsarix.extension.nativewebview.functions.webview.SetUserAgentFunction;
import com.elsarix.extension.nativewebview.functions.webview.SetViewPortFunction;
import com.elsarix.extension.nativewebview.functions.webview.SetVisibleFunction;
import com.elsarix.extension.nativewebview.functions.webview.SetWidthFunction;
import com.elsarix.extension.nativewebview.functions.webview.SetXFunction;
import com.elsarix.extension.nativewebview.functions.webview.SetYFunction;
import com.elsarix.extension.nativewebview.functions.webview.ShouldLoadLocationFunction;
import com.elsarix.extension.nativewebview.functions.webview.StopFunction;
import com.elsarix.extension.nativewebview.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements both wrapper callback interfaces so that one object can be registered for activity
 * results and for lifecycle state changes.
 */
public class NativeWebViewContext extends FREContext implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{
	public static String  VERSION         = "2.0";
	public static String  IMPLEMENTATION  = "Android";
	
	public          boolean     v         = true;

	
	/**
	 * Registers for callbacks as soon as the context is built, so lifecycle changes reach
	 * onActivityStateChanged from creation until dispose.
	 */
	public NativeWebViewContext() 
	{
		_aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
		_aaw.addActivityResultListener( this );
		_aaw.addActivityStateChangeListner( this );
	}
	
	
	@Override
	public void dispose()
	{
		// The null check skips unregistering on a second dispose call, because _aaw is already
		// cleared.
		if (_aaw != null)
		{
			_aaw.removeActivityResultListener( this );
			_aaw.removeActivityStateChangeListner( this );
			// Clearing the reference means a repeated dispose does not try to remove listeners
			// that are already gone.
			_aaw = null;
		}
		// The controller exists only if controller() was called at some point, so a context that
		// never created one has nothing to dispose here.
		if (_controller != null)
		{
            _controller.dispose();
			_controller = null;
		}
	}

	
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// Builds a new map on every call. The keys are the exact names the runtime uses to look up
		// a native function, so renaming a key changes which call reaches which class.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		
		functionMap.put( "isSupported",						    new IsSupportedFunction() );
		functionMap.put( "version",							    new VersionFunction() );
		functionMap.put( "implementation",						new ImplementationFunction() );
		functionMap.put( "vV2",									new VDKFunction() );				
		functionMap.put( "activate",                            new ActivateFunction() );
		functionMap.put( "initialisePlatform",                  new InitialisePlatformFunction() );
		functionMap.put( "initCache",                           new InitCacheFunction() );


		// Cookie handling is registered separately from the per-view functions under the
		// cookieManager_ prefix.
		functionMap.put( "cookieManager_removeAllCookies",      new RemoveAllCookiesFunction() );
		
		// Keys with the webView_ prefix are the operations on embedded web views, including
		// creation, disposal, geometry, navigation, content, scrolling and printing.
		functionMap.put( "webView_create",                      new WebViewCreateFunction() );
		functionMap.put( "webView_dispose",                     new WebViewDisposeFunction() );
		functionMap.put( "webView_set_x",                       new SetXFunction() );
		functionMap.put( "webView_set_y",                       new SetYFunction() );
		functionMap.put( "webView_set_width",                   new SetWidthFunction() );
		functionMap.put( "webView_set_height",                  new SetHeightFunction() );
		functionMap.put( "webView_get_viewPort",                new GetViewPortFunction() );
		functionMap.put( "webView_set_viewPort",                new SetViewPortFunction() );
		functionMap.put( "webView_get_visible",                 new GetVisibleFunction() );
		functionMap.put( "webView_set_visible",                 new SetVisibleFunction() );
		functionMap.put( "webView_setFocus",                    new SetFocusFunction() );
		functionMap.put( "webView_get_location",                new GetLocationFunction() );
		functionMap.put( "webView_get_title",                   new GetTitleFunction() );
		functionMap.put( "webView_get_htmlSource",              new GetHTMLSourceFunction() );
		functionMap.put( "webView_get_userAgent",               new GetUserAgentFunction() );
		functionMap.put( "webView_set_userAgent",               new SetUserAgentFunction() );
		functionMap.put( "webView_get_statusCode",              new GetStatusCodeFunction() );
		functionMap.put( "webView_get_cookies",                 new GetCookiesFunction() );
		functionMap.put( "webView_canGoBack",                   new CanGoBackFunction() );
		functionMap.put( "webView_canGoForward",                new CanGoForwardFunction() );
		functionMap.put( "webView_historyBack",                 new HistoryBackFunction() );
		functionMap.put( "webView_historyForward",              new HistoryForwardFunction() );
		functionMap.put( "webView_loadURL",                     new LoadURLFunction() );
		functionMap.put( "webView_loadString",                  new LoadStringFunction() );
		functionMap.put( "webView_stop",                        new StopFunction() );
		functionMap.put( "webView_reload",                      new ReloadFunction() );
		functionMap.put( "webView_evaluateJavascript",          new EvaluateJavascriptFunction() );
		functionMap.put( "webView_drawViewPortToBitmapData",   	new DrawViewportToBitmapDataFunction() );
		functionMap.put( "webView_pageDown",                    new PageDownFunction() );
		functionMap.put( "webView_pageUp",                      new PageUpFunction() );
		functionMap.put( "webView_scrollTo",                    new ScrollToFunction() );
		functionMap.put( "webView_scrollBy",                    new ScrollByFunction() );
		functionMap.put( "webView_isPrintSupported",            new IsPrintSupportedFunction() );
		functionMap.put( "webView_print",                       new PrintFunction() );
		functionMap.put( "webView_shouldLoadLocation",          new ShouldLoadLocationFunction() );

		// Fully qualified because the browser package has its own class named IsSupportedFunction,
		// while the imported one serves the plain "isSupported" key.
		functionMap.put( "browserView_isSupported",             new com.elsarix.extension.nativewebview.functions.browser.IsSupportedFunction() );
		functionMap.put( "browserView_prepare",                 new PrepareFunction() );
		functionMap.put( "browserView_openWithUrl",             new OpenWithURLFunction() );
		functionMap.put( "browserView_close",                   new CloseFunction() );

		return functionMap;
	}

	
	/**
	 * Creates the controller lazily on the first call and returns that same instance afterwards.
	 * Because dispose sets the field to null, a call made after dispose builds a new controller.
	 */
	public NativeWebViewController controller()
	{
		if (_controller == null)
		{
			_controller = new NativeWebViewController( this );
		}
		return _controller;
	}
	
	
	
	@Override
	public void dispatchEvent(String code, String data)
	{
		// Any exception from dispatchStatusEventAsync is discarded, so code that sends an event
		// never sees a failed dispatch.
		try
		{
			this.dispatchStatusEventAsync( code, data );
		}
		catch (Exception e)
		{
		}
	}

	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only logs the result. Activity results are not forwarded to the controller from here.
		Logger.d( TAG, "onActivityResult( %d, %d, ... )", requestCode, resultCode );
		
	}

	
	
	@Override
	public void onActivityStateChanged(final AndroidActivityWrapper.ActivityState state)
	{
		// The log line reads the hosting activity's intent action alongside the new state.
		Logger.d( TAG, "onActivityStateChanged( %s ) %s", state.name(), getActivity().getIntent().getAction() );

		// State changes that arrive before controller() has first been called are dropped, because
		// this method never creates the controller itself.
		if (_controller != null)
		{
			// Each wrapper state maps to the controller method with the same lifecycle meaning.
			// For example, PAUSED calls onPause and RESUMED calls onResume.
			switch (state)
			{
				case STARTED:
					_controller.onStart();
					break;
				case STOPPED:
					_controller.onStop();
					break;
				case DESTROYED:
					_controller.onDestroy();
					break;
				case PAUSED:
					_controller.onPause();
					break;
				case RESTARTED:
					_controller.onRestart();
					break;
				case RESUMED:
					_controller.onResume();
					break;
				// Any state without a case here is ignored.
				default:
					break;
			}
		}
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Configuration changes are only logged and are not passed to the controller.
		Logger.d( TAG, "onConfigurationChanged()" );
	}
	
	
	
	/**
	 * Kept so that dispose can unregister exactly the wrapper this context registered with.
	 */
	private     AndroidActivityWrapper 	    _aaw;
    /**
     * Null until controller() is first called, and null again after dispose.
     */
    private     NativeWebViewController     _controller;

	
	private static final String TAG = NativeWebViewContext.class.getSimpleName(); 

}
