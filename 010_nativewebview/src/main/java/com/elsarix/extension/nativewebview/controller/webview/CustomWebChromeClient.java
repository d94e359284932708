/*
 * Adapts WebView chrome callbacks to the AIR extension. It logs console messages, routes
 * new-window requests according to the linkTargetAction option, and shows fullscreen custom views
 * such as video in a black FrameLayout added over the AIR window. It forwards file-chooser
 * requests to NativeWebView.openFileInput and denies page requests for protected resources.
 * Geolocation needs both the Android location permission, requested through Authorisation, and the
 * user's consent, stored in private shared preferences under a single key. The fullscreen fields
 * hold at most one custom view at a time: onShowCustomView fills them and onHideCustomView clears
 * them.
 */
package com.elsarix.extension.nativewebview.controller.webview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.events.NativeWebViewEvent;
import com.elsarix.core.auth.Authorisation;
import com.elsarix.core.auth.AuthorisationCallback;
import com.elsarix.extension.nativewebview.utils.Errors;
import com.elsarix.extension.nativewebview.utils.Logger;

public class CustomWebChromeClient extends WebChromeClient
{
    public static final String TAG = CustomWebChromeClient.class.getSimpleName();

    private NativeWebView _webView;
    private IExtensionContext _extContext;

    /**
     * Set together in onShowCustomView; a non-null _fullscreenView means a custom view is
     * currently showing.
     */
    private View    _customView         ;
    private WebChromeClient.CustomViewCallback   _customViewCallback ;
    private FrameLayout.LayoutParams _fullscreenParams  ;
    private FrameLayout _fullscreenView     ;

    private static final String PREFERENCES_NAME = "dtnwvprefs";
    /**
     * One flag for all origins, so a grant given for one site applies to every site the view
     * loads.
     */
    private static final String KEY_GRANTED_GEOLOCATION = "grantedGeolocationPermission";

    /**
     * Created on the first geolocation prompt and reused afterwards.
     */
    private Authorisation _auth;
    private GeolocationPermissions.Callback _geolocationPermissionsCallback;
    private String _geolocationPermissionsOrigin;



    public CustomWebChromeClient(IExtensionContext extensionContext, NativeWebView webView)
    {
        _extContext = extensionContext;
        _webView = webView;
        _fullscreenParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void dispose()
    {
        _extContext = null;
        _webView = null;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage)
    {
        Logger.d(TAG, "CONSOLE: %s : [%d](%s)", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
        // Returning true tells WebView the message was handled here, so it is only written through
        // Logger.
        return true;
    }


    /**
     * Tries to handle requests for new windows for anchor tags that have the
     * target attribute.
     */
    @Override
    public boolean onCreateWindow( WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg )
    {
        Logger.d(TAG, "onCreateWindow( ..., %b, %b, ... )", isDialog, isUserGesture);
        Logger.d(TAG, "onCreateWindow: hit: %d - %s ", view.getHitTestResult().getType(), view.getHitTestResult().getExtra());
        Logger.d(TAG, "onCreateWindow: message: %s ", DebugUtil.bundleToString(resultMsg.getData()));

        // Only user-initiated window requests are routed; all others fall through to return false.
        if (isUserGesture)
        {
            try
            {
                android.webkit.WebView.HitTestResult result = view.getHitTestResult();
                String data = result.getExtra();
                // For an image inside a link, getExtra gives the image source, so
                // requestFocusNodeHref fills resultMsg's data with the link's "url" instead.
                if (result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
                {
                    //this is the main hit test type you target anchor href (SRC_IMAGE_ANCHOR_TYPE)
                    _webView.webView().requestFocusNodeHref(resultMsg);
                    Logger.d(TAG, "onCreateWindow: SRC_IMAGE_ANCHOR_TYPE requestFocusNodeHref: %s ", DebugUtil.bundleToString(resultMsg.getData()));
                    data = resultMsg.getData().getString("url");
                }

                String linkTargetAction = _webView.getOptions().linkTargetAction;
                // A null option would throw here and, like any failure in this block, end in
                // returning false.
                switch (linkTargetAction)
                {
                    case LinkTargetAction.DEFAULT:
                    case LinkTargetAction.CURRENT_WEBVIEW:
                        // Returning false means no new window is created for the request.
                        return false;


                    case LinkTargetAction.BLOCK:
                        Logger.d(TAG, "onCreateWindow(): blocked link: %s", data);
                        // The blocked URL is reported to AIR as a LINK_BLOCKED event; returning
                        // true marks the request as handled.
                        _extContext.dispatchEvent( NativeWebViewEvent.LINK_BLOCKED, NativeWebViewEvent.formatWebViewForCompleteEvent(_webView, data));
                        return true;

                    case LinkTargetAction.SYSTEM_BROWSER:
                        Logger.d(TAG, "onCreateWindow(): opening system browser: %s", data);
                        Context context = view.getContext();
                        // Opens the link in whatever app handles ACTION_VIEW for it; if none does,
                        // startActivity throws, the exception is handled and false is returned.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                        context.startActivity(browserIntent);
                        return true;
                }
            }
            catch (Exception e)
            {
                Errors.handleException(e);
            }
        }

        // Reached for non-gesture requests, unknown option values and failures.
        return false;
    }



    @Override
    public void onShowCustomView(View view, CustomViewCallback callback)
    {
        Logger.d(TAG, "onShowCustomView");
        // Only one custom view is shown at a time; a second request is declined at once by
        // reporting it hidden through its own callback.
        if (_fullscreenView == null)
        {
            _customView = view;
            _customViewCallback = callback;

            _fullscreenView = new FrameLayout(_extContext.getActivity());
            _fullscreenView.setLayoutParams(_fullscreenParams);
            _fullscreenView.setBackgroundResource(android.R.color.black);
            _fullscreenView.addView(_customView, _fullscreenParams);

            // The frame fills its parent with MATCH_PARENT on both axes and covers the AIR content
            // until onHideCustomView removes it.
            FREUtils.addViewToAIR( _extContext, _fullscreenView, _fullscreenParams );
        }
        else
        {
            callback.onCustomViewHidden();
        }
    }


    @Override
    public void onHideCustomView()
    {
        Logger.d(TAG, "onHideCustomView");
        try
        {
            if ( _fullscreenView != null )
            {
                // Children are removed first, so the custom view is detached before the frame
                // leaves its parent.
                _fullscreenView.removeAllViews();
                ((ViewGroup) _fullscreenView.getParent()).removeView(_fullscreenView);
                // this will unregister video as an object
                _customViewCallback.onCustomViewHidden();
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Cleared in finally, so a failed teardown still lets the next onShowCustomView build
            // a fresh frame.
            _customView         = null;
            _fullscreenView     = null;
        }
    }



    public void openFileChooser(ValueCallback<Uri> uploadMsg)
    {
        this.openFileChooser( uploadMsg, null );
    }


    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
    {
        this.openFileChooser( uploadMsg, acceptType, null );
    }


    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
    {
        _webView.openFileInput( uploadMsg, null );
    }


    /**
     * Passes the multi-URI callback instead; the boolean from openFileInput goes back to WebView,
     * where true means the callback will be invoked.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams )
    {
        return _webView.openFileInput( null, filePathCallback);
    }





    ////////////////////////////////////////////////////////////////////////////
    //
    //  Geolocation
    //
    ////////////////////////////////////////////////////////////////////////////


    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
    {
        Logger.d( TAG, "onGeolocationPermissionsShowPrompt( %s, ... )", origin );

        super.onGeolocationPermissionsShowPrompt(origin, callback);

        // With geolocation disabled in the options, every origin is refused without asking.
        if ( _webView.getOptions().geolocationEnabled )
        {
            final Activity act = _webView.getActivity();

            if (null == _auth) _auth = new Authorisation( _extContext );
            // Without ACCESS_FINE_LOCATION the Android runtime request comes first; a grant there
            // stores consent and allows the origin, skipping the in-app dialog.
            if ( !_auth.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) )
            {
                //  We don't have permission, request it with a callback
                //
                _auth.requestPermissionsWithCallback(
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION
                        },
                        new AuthorisationCallback()
                        {
                            @Override
                            public void onRequestPermissionsResult( String status )
                            {
                                if (status.equals("authorised"))
                                {
                                    //  If successful we will save the preference the user allowed geolocation
                                    //  and invoke the callback to allow geolocation
                                    //
                                    final SharedPreferences prefs = act.getSharedPreferences( PREFERENCES_NAME, act.MODE_PRIVATE );
                                    final SharedPreferences.Editor e = prefs.edit();
                                    e.putBoolean( KEY_GRANTED_GEOLOCATION, true );
                                    e.commit();
                                    // The arguments are origin, allow and retain, so true, true
                                    // allows the origin and lets WebView retain that choice.
                                    callback.invoke( origin, true, true );
                                }
                                else
                                {
                                    // Any status other than "authorised" refuses the origin
                                    // without retaining the refusal.
                                    callback.invoke( origin, false, false );
                                }
                            }
                        }
                );

            }
            else
            {
                showGeolocationPrompt( act, origin, callback );
            }
        }
        else
        {
            callback.invoke( origin, false, false );
        }
    }


    /**
     * Asks only when no stored grant exists. Example: on the first call there is no key, so the
     * dialog is shown. "Allow" stores true and later calls allow silently. "Don't Allow" stores
     * false, and since only true skips the dialog, the next call asks again.
     */
    private void showGeolocationPrompt( Activity act, final String origin, final GeolocationPermissions.Callback callback )
    {
        //  We already have ACCESS_FINE_LOCATION permissions so
        //  we'll just check if the user has allowed Geolocation for
        //  the WebView or not
        //
        boolean shouldAsk = true;
        final SharedPreferences prefs = act.getSharedPreferences( PREFERENCES_NAME, act.MODE_PRIVATE );

        if ( prefs.contains( KEY_GRANTED_GEOLOCATION ) )
        {
            //  If they previously allowed it we will respect their choice
            boolean granted = prefs.getBoolean( KEY_GRANTED_GEOLOCATION, false );
            if ( granted )
            {
                shouldAsk = false;
                callback.invoke( origin, true, true );
            }
        }

        if ( shouldAsk )
        {
            // The title uses the app's "app_name" string resource, looked up by name in the
            // application's package.
            String applicationName = act.getApplicationContext().getResources().getText(act.getApplicationContext().getResources().getIdentifier("app_name", "string", act.getApplicationContext().getPackageName())).toString();

            StringBuilder message = new StringBuilder( "Allow " );
            message.append( applicationName );
            message.append( " to access your location?" );

            //  Create the Alert
            final ContextThemeWrapper contextThemeWrapper;
            contextThemeWrapper = new ContextThemeWrapper( act, android.R.style.Theme_DeviceDefault_Dialog );
            // geolocationUsageDescription from the options becomes the dialog body.
            AlertDialog.Builder builder = new AlertDialog.Builder( contextThemeWrapper )
                    .setTitle( message.toString() )
                    .setMessage( _webView.getOptions().geolocationUsageDescription )
                    .setCancelable( true )
                    .setPositiveButton( "Allow",
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick( DialogInterface dialog, int which )
                                {
                                    SharedPreferences.Editor e = prefs.edit();
                                    e.putBoolean( KEY_GRANTED_GEOLOCATION, true );
                                    e.commit();
                                    callback.invoke( origin, true, true );
                                }
                            }
                    )
                    .setNegativeButton( "Don't Allow",
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick( DialogInterface dialog, int which )
                                {
                                    SharedPreferences.Editor e = prefs.edit();
                                    e.putBoolean( KEY_GRANTED_GEOLOCATION, false );
                                    e.commit();
                                    callback.invoke( origin, false, false );
                                }
                            }
                    );

            builder.create().show();
        }
    }


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onPermissionRequest(PermissionRequest request)
    {
        // The guard keeps the Lollipop-only PermissionRequest calls off older platforms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Logger.d( TAG, "onPermissionRequest( %s )", TextUtils.join(",", request.getResources()) );
            // No page is granted protected resources such as the camera or microphone
            request.deny();
        }
    }


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onPermissionRequestCanceled(PermissionRequest request)
    {
        // Nothing is tracked per request, so a cancellation needs no extra cleanup here.
        super.onPermissionRequestCanceled(request);
    }



}
