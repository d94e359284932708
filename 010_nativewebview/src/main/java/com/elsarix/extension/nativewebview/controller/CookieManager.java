/*
 * Clears all WebView cookies for the app, choosing the platform call by SDK level. The extension
 * context is kept only so the pre-Lollipop path can reach the activity, so on those devices
 * removeAllCookies() has to run before dispose() clears it.
 */
package com.elsarix.extension.nativewebview.controller;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.CookieSyncManager;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.nativewebview.utils.Logger;

/**
 * Manages cookies related to a <code>NativeWebView</code>
 *
 */
public class CookieManager
{
    static final private String TAG = CookieManager.class.getSimpleName();

    //
    // Constructor

    public CookieManager( IExtensionContext extensionContext )
    {
        _extContext = extensionContext;

    }


    public void dispose()
    {
        _extContext = null;
    }


    //
    // Accessor functions


    @SuppressLint("NewApi")
    public void removeAllCookies()
    {
        Logger.d(TAG, "removeAllCookies()" );

        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        // Below Lollipop, a CookieSyncManager instance is created from the activity before the
        // synchronous removeAllCookie(); Lollipop and later use the asynchronous call instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            CookieSyncManager.createInstance(_extContext.getActivity());
            cookieManager.removeAllCookie();
        }
        else
        {
            // Passing null means no completion callback, so the cookies may still be present when
            // this method returns.
            cookieManager.removeAllCookies(null);
        }

    }




    //
    //	VARIABLES

    private IExtensionContext _extContext;
}
