/*
 * Opens URLs in a Custom Tab by binding to the Custom Tabs service of a fixed package. That
 * service's navigation callbacks become BrowserViewEvent dispatches through the extension context.
 * prepare() starts the binding, and the connection callback stores the client, opens a session
 * wired to the navigation callback and dispatches READY. openWithUrl builds the intent from
 * BrowserViewOptions on whatever session exists at that moment, and close() brings the app's own
 * launch activity back to the front. The _closeCalled flag, shared by close(), openWithUrl and the
 * callback, tells the CLOSED event whether the API or the user hid the tab.
 */
package com.elsarix.extension.nativewebview.controller.browser;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.nativewebview.R;
import com.elsarix.extension.nativewebview.events.BrowserViewEvent;
import com.elsarix.extension.nativewebview.utils.Errors;
import com.elsarix.extension.nativewebview.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class BrowserView
        extends ActivityStateListener
{
    public static final String TAG = BrowserView.class.getSimpleName();

    /**
     * Package whose service prepare() binds to; isSupported() checks for any Custom Tabs provider,
     * not this one in particular.
     */
    private static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";

    private IExtensionContext            _extContext;
    /**
     * Set when the service connects and cleared on disconnect; openWithUrl treats null as a cue to
     * call prepare().
     */
    private CustomTabsClient             _client;
    /**
     * Created from _client on connect and carries _callback; the disconnect handler leaves it in
     * place.
     */
    private CustomTabsSession            _session;


    //
    // Constructor

    public BrowserView(IExtensionContext extensionContext)
    {
        _extContext = extensionContext;
    }


    /**
     * Drops the client, session and context references; afterwards the navigation callback returns
     * without dispatching.
     */
    public void dispose()
    {
        if ( _session != null ) {
            _session = null;
        }

        if ( _client != null ) {
            _client = null;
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
        // Two checks: the Custom Tabs class must load, and at least one installed package must
        // resolve the Custom Tabs service. Any exception is passed to Errors and reported as
        // unsupported.
        try
        {
            //
            // We need to check whether the CustomTabsIntent class exists and is available
            //
            Class c = Class.forName( "androidx.browser.customtabs.CustomTabsIntent" );
            if ( c != null )
            {
                //
                // Then we need to check that there is a package in this device that
                // is used to manage CustomTabs
                //
                ArrayList<ResolveInfo> packages = getCustomTabsPackages( _extContext.getActivity() );
                return packages.size() > 0;
            }
            else
            {
                Logger.d( TAG, "CANNOT FIND androidx.browser.customtabs.CustomTabsIntent" );
            }
        }
        catch (ClassNotFoundException e)
        {
            Errors.handleException( e );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }


    public boolean prepare()
    {
        Logger.d(TAG, "prepare()");
        if ( isSupported() )
        {
            try
            {
                // True means binding started, not that a session exists; client and session arrive
                // later in _connection.
                return CustomTabsClient.bindCustomTabsService( _extContext.getActivity(), CUSTOM_TAB_PACKAGE_NAME, _connection );
            }
            catch (Exception e)
            {
                Errors.handleException(e);
            }
        }
        return false;
    }


    public boolean openWithUrl(String url, BrowserViewOptions options)
    {
        Logger.d(TAG, "openWithUrl( %s, %s )", url, options.toString());
        if (isSupported())
        {
            // Reset so the next TAB_HIDDEN reports 'user' unless close() runs first.
            _closeCalled = false;
            try
            {
                // Binding is only requested here, not awaited, so _session can still be null and
                // the builder then makes an intent with no session attached.
                if (_client == null)
                {
                    prepare();
                }

                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder( _session );
                // Each animation code picks a matching in/out resource pair; SLIDE_LEFT and any
                // other value use the default pair, so animationIn 7 behaves like SLIDE_LEFT.
                switch (options.animationIn)
                {
                    case BrowserViewOptions.SLIDE_RIGHT:
                        builder.setStartAnimations(_extContext.getActivity(), R.anim.elsarix_nativewebview_slide_in_right, R.anim.elsarix_nativewebview_slide_out_left);
                        break;

                    case BrowserViewOptions.SLIDE_BOTTOM:
                        builder.setStartAnimations(_extContext.getActivity(), R.anim.elsarix_nativewebview_slide_in_bottom, R.anim.elsarix_nativewebview_slide_out_top);
                        break;

                    case BrowserViewOptions.SLIDE_TOP:
                        builder.setStartAnimations(_extContext.getActivity(), R.anim.elsarix_nativewebview_slide_in_top, R.anim.elsarix_nativewebview_slide_out_bottom);
                        break;

                    case BrowserViewOptions.SLIDE_LEFT:
                    default:
                        builder.setStartAnimations(_extContext.getActivity(), R.anim.elsarix_nativewebview_slide_in_left, R.anim.elsarix_nativewebview_slide_out_right);
                        break;

                }
                // Exit animations use the same pairs as start; the default SLIDE_RIGHT gives
                // slide-in-right with slide-out-left.
                switch (options.animationOut)
                {
                    case BrowserViewOptions.SLIDE_RIGHT:
                        builder.setExitAnimations(_extContext.getActivity(), R.anim.elsarix_nativewebview_slide_in_right, R.anim.elsarix_nativewebview_slide_out_left);
                        break;

                    case BrowserViewOptions.SLIDE_BOTTOM:
                        builder.setExitAnimations(_extContext.getActivity(), R.anim.elsarix_nativewebview_slide_in_bottom, R.anim.elsarix_nativewebview_slide_out_top);
                        break;

                    case BrowserViewOptions.SLIDE_TOP:
                        builder.setExitAnimations(_extContext.getActivity(), R.anim.elsarix_nativewebview_slide_in_top, R.anim.elsarix_nativewebview_slide_out_bottom);
                        break;

                    case BrowserViewOptions.SLIDE_LEFT:
                    default:
                        builder.setExitAnimations(_extContext.getActivity(), R.anim.elsarix_nativewebview_slide_in_left, R.anim.elsarix_nativewebview_slide_out_right);
                        break;

                }
                // Colours pass through unchanged; an option left unset is 0, which as a colour int
                // is fully transparent.
                builder.setToolbarColor(options.primaryColour);
                builder.setSecondaryToolbarColor( options.secondaryColour );
                builder.addDefaultShareMenuItem();

                CustomTabsIntent intent = builder.build();
                // Any exception here or earlier in the try is swallowed and the method returns
                // false.
                intent.launchUrl( _extContext.getActivity(), Uri.parse(url) );

                return true;
            }
            catch (Exception e)
            {

            }
        }
        return false;
    }


    /**
     * Rather than acting on the tab itself, close() starts the app's launch activity with
     * REORDER_TO_FRONT, so an existing instance is brought forward over the tab instead of a new
     * one being stacked.
     */
    public boolean close()
    {
        Logger.d(TAG, "close()");
        try
        {
            // Set before the launch so the TAB_HIDDEN that follows reports 'api'; it stays set
            // even if the launch throws.
            _closeCalled = true;

            PackageManager pm = _extContext.getActivity().getPackageManager();
            // getLaunchIntentForPackage returns null when the app has no launch activity; addFlags
            // then throws and close() returns false.
            Intent mainAppIntent = pm.getLaunchIntentForPackage( _extContext.getActivity().getPackageName() );
            mainAppIntent.addFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
            _extContext.getActivity().startActivity( mainAppIntent );

            return true;
        }
        catch (Exception e)
        {

        }
        return false;
    }



    //
    // Lifecycle functions

    @Override
    public void onStart()
    {
    }

    /**
     * The lifecycle overrides do nothing; tab state is tracked only through the navigation
     * callback.
     */
    @Override
    public void onStop()
    {
    }

    @Override
    public void onDestroy()
    {
    }




    //
    // BrowserView

    private CustomTabsServiceConnection _connection = new CustomTabsServiceConnection()
    {
        @Override
        public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient)
        {
            Logger.d( TAG, "onCustomTabsServiceConnected" );

            // Each connection replaces the client and opens a fresh session bound to _callback,
            // which later openWithUrl calls use.
            _client = customTabsClient;
            _session = _client.newSession( _callback );

            // dispose() may have cleared the context before this asynchronous callback arrives.
            if ( _extContext != null )
                _extContext.dispatchEvent( BrowserViewEvent.READY, BrowserViewEvent.formatForEvent() );
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            Logger.d( TAG, "onServiceDisconnected" );
            // Only the client is dropped, so the next openWithUrl calls prepare() again while
            // still building its intent on the old _session.
            _client = null;
        }
    };

    /**
     * True means the most recent hide followed a close() call; openWithUrl resets it.
     */
    private boolean _closeCalled = false;

    private CustomTabsCallback _callback = new CustomTabsCallback()
    {
        @Override
        public void onNavigationEvent(int navigationEvent, Bundle extras)
        {
            Logger.d( TAG, "onNavigationEvent( %d, %s )", navigationEvent, DebugUtil.bundleToString(extras) );
            // After dispose() there is no context to tell.
            if ( _extContext == null ) return;
            // Failed or aborted navigation becomes ERROR, finished becomes LOADED, tab shown
            // becomes OPENED and tab hidden becomes CLOSED; other codes are ignored.
            switch (navigationEvent)
            {
                case NAVIGATION_FAILED:
                case NAVIGATION_ABORTED:
                    _extContext.dispatchEvent( BrowserViewEvent.ERROR, BrowserViewEvent.formatForEvent() );
                    break;

                case NAVIGATION_FINISHED:
                    _extContext.dispatchEvent( BrowserViewEvent.LOADED, BrowserViewEvent.formatForEvent() );
                    break;

                case TAB_SHOWN:
                    _extContext.dispatchEvent( BrowserViewEvent.OPENED, BrowserViewEvent.formatForEvent() );
                    break;

                case TAB_HIDDEN:
                    // For example, close() followed by TAB_HIDDEN gives 'api', while the user
                    // leaving a tab opened by openWithUrl gives 'user'.
                    _extContext.dispatchEvent( BrowserViewEvent.CLOSED, BrowserViewEvent.formatForEvent( _closeCalled ? "api" : "user" ) );
                    break;
            }
        }

        @Override
        public void extraCallback(String callbackName, Bundle args)
        {
        }

    };


    //
    //	HELPER FUNCTIONS

    /**
     * @param context
     * @return List of applications that support Custom Tabs.
     */
    public static ArrayList<ResolveInfo> getCustomTabsPackages(Context context)
    {
        // Lists every activity that can view a generic http URL, then keeps those whose package
        // also resolves the Custom Tabs service action.
        PackageManager pm = context.getPackageManager();
        // Get default VIEW intent handler.
        Intent activityIntent = new Intent( Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));

        List<ResolveInfo> resolvedActivityList = null;
        // From Android M, MATCH_ALL is passed so the query lists every handler rather than only
        // the default one.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            resolvedActivityList = pm.queryIntentActivities(activityIntent, PackageManager.MATCH_ALL);
        }
        else
        {
            resolvedActivityList = pm.queryIntentActivities(activityIntent, 0);
        }

        // Get all apps that can handle VIEW intents.
        ArrayList<ResolveInfo> packagesSupportingCustomTabs = new ArrayList<>();
        for (ResolveInfo info : resolvedActivityList)
        {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction( "android.support.customtabs.action.CustomTabsService" );
            serviceIntent.setPackage( info.activityInfo.packageName );
            // Check if this package also resolves the Custom Tabs service.
            if (pm.resolveService(serviceIntent, 0) != null)
            {
                packagesSupportingCustomTabs.add(info);
            }
        }

        // Returns ResolveInfo entries rather than package names; an empty list means no provider,
        // which isSupported() reports as false.
        return packagesSupportingCustomTabs;
    }

}
