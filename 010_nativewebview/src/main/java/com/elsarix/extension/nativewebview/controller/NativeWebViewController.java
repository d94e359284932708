/*
 * Owns the NativeWebView instances the extension creates, each found by a small integer
 * identifier, plus a CookieManager and a BrowserView that are each made on first request.
 * createWebView takes the lowest free identifier and applies the user agent from options stored by
 * initialisePlatform. It then keeps the view in a list that getWebView searches linearly. Activity
 * lifecycle callbacks go to the browser view, if it exists, and to the web views; onStop reaches
 * only the browser view. dispose() tears down views and helpers and drops the context, which every
 * other method relies on.
 */
package com.elsarix.extension.nativewebview.controller;

import android.graphics.Rect;
import android.os.Build;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.nativewebview.WebViewOptions;
import com.elsarix.extension.nativewebview.controller.browser.BrowserView;
import com.elsarix.extension.nativewebview.events.NativeWebViewEvent;
import com.elsarix.extension.nativewebview.utils.Logger;

import java.util.ArrayList;

public class NativeWebViewController
        extends ActivityStateListener
{

    private final static String TAG = NativeWebViewController.class.getSimpleName();

    //
    // Constructor

    public NativeWebViewController(IExtensionContext extensionContext)
    {
        _extContext = extensionContext;
        _views = new ArrayList<>();
    }


    public void dispose()
    {
        // Each view is disposed before the list is cleared, then the helpers, and the context last
        // because the helpers were built with it.
        for (NativeWebView v : _views)
        {
            v.dispose();
        }
        _views.clear();

        if (_cookieManager != null)
        {
            _cookieManager.dispose();
            _cookieManager = null;
        }

        if (_browserView != null)
        {
            _browserView.dispose();
            _browserView = null;
        }

        _extContext = null;
    }

    //
    // Platform functions

    /**
     * @return Identifies whether the controller is supported on the platform
     */
    public boolean isSupported()
    {
        // Web views are reported as supported from Android 4.0 (API 14) onward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }


    public void initialisePlatform(NativeWebViewOptions options)
    {
        Logger.d(TAG, "initialisePlatform()");

        // Stored options are read only by createWebView, so views created before this call keep
        // their user agent.
        _options = options;
        _extContext.dispatchEvent(NativeWebViewEvent.INITIALISED, NativeWebViewEvent.formatWebViewForSuccessEvent(null, true));
    }


    public int createWebView(Rect viewPort, WebViewOptions options)
    {
        Logger.d(TAG, "createWebView( (%d,%d,%d,%d), %b, %b )",
                 viewPort.left, viewPort.top, viewPort.right, viewPort.bottom,
                 options.allowInlineMediaPlayback,
                 options.mediaPlaybackRequiresUserAction
        );

        int identifier;
        // Probes upward from 1 for the first identifier no live view holds, so freed numbers are
        // reused: with views 1 and 3 alive, the new view gets 2. Each probe is a linear search of
        // the list.
        for (identifier = 1; getWebView(identifier) != null; ++identifier) {}

        NativeWebView webView = new NativeWebView(_extContext, viewPort, identifier, options);

        // If initialisePlatform was never called, or userAgent is empty, the view keeps its
        // default user agent.
        if (_options != null )
        {
            if ( _options.userAgent.length() > 0 )
            {
                webView.setUserAgent( _options.userAgent );
            }
        }

        _views.add(webView);
        // Callers pass this identifier back to getWebView and disposeWebView.
        return webView.identifier;
    }


    public void disposeWebView(int identifier)
    {
        Logger.d(TAG, "disposeWebView( %d )", identifier);

        NativeWebView v = getWebView(identifier);
        // Unknown identifiers are ignored and nothing is removed.
        if (v != null)
        {
            v.dispose();
            _views.remove(v);
        }

        Logger.d(TAG, "disposeWebView(): %d", _views.size());
    }


    public NativeWebView getWebView(int identifier)
    {
        Logger.d(TAG, "getWebView( %d )", identifier);
        for (NativeWebView v : _views)
        {
            if (v.identifier == identifier)
            {
                return v;
            }
        }
        return null;
    }


    public void activate()
    {
        for (NativeWebView v : _views)
        {
            v.onActivate();
        }
    }


    //
    // Helper accessor functions


    private CookieManager _cookieManager = null;
    /**
     * Built on first request and then reused; dispose() nulls it, so the next call builds a new
     * one.
     */
    public CookieManager cookieManager()
    {
        if ( _cookieManager == null ) {
            _cookieManager = new CookieManager(_extContext);
        }
        return _cookieManager;
    }


    private BrowserView _browserView = null;
    /**
     * Same lazy creation as cookieManager(); the lifecycle methods below only reach the browser
     * view once this has run.
     */
    public BrowserView browserView()
    {
        if ( _browserView == null ) {
            _browserView = new BrowserView(_extContext);
        }
        return _browserView;
    }


    //
    // Lifecycle functions

    @Override
    public void onStart()
    {
        super.onStart();

        if ( _browserView != null ) {
            _browserView.onStart();
        }

        for (NativeWebView v : _views)
        {
            v.onStart();
        }
    }


    /**
     * Unlike onStart and onDestroy, web views get no onStop here; only the browser view is told.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        if ( _browserView != null ) {
            _browserView.onStop();
        }
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if ( _browserView != null ) {
            _browserView.onDestroy();
        }

        for (NativeWebView v : _views)
        {
            v.onDestroy();
        }
    }


    //
    //	VARIABLES

    private IExtensionContext _extContext;
    /**
     * Kept in creation order; identifiers stay unique within it because createWebView only assigns
     * free ones.
     */
    private ArrayList<NativeWebView> _views;
    /**
     * Null until initialisePlatform runs.
     */
    private NativeWebViewOptions _options;


}
