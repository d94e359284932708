/*
 * Controls how an Android activity shows its status and navigation bars, how it handles the
 * display cutout, bar colours and icon styles, screen brightness, and light or dark style
 * reporting, all built on the system UI visibility flags of the window's decor view. A caller
 * picks a named display mode, which is kept in shared state. The matching flags are re-applied
 * whenever window focus, configuration, keyboard height or the decor view's own flags change, by
 * posting work to the UI thread, often after a 300 ms delay. A wrapped window callback reports
 * focus changes, and the AIR surface view's flags are held at zero so they cannot compete with the
 * decor view. dispose undoes what the constructor installs.
 */
package com.elsarix.extension.display.controller.modes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsControllerCompat;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.display.events.UserInterfaceStyleEvent;
import com.elsarix.extension.display.utils.Errors;
import com.elsarix.extension.display.utils.Logger;

/**
 * Registering with the extension context on construction delivers onPause, onResume and
 * onConfigurationChanged here, and the instance is also the decor view's focus listener. No flags
 * are applied automatically until setDisplayMode stores a mode other than unknown or manual.
 */
public class
DisplayModeControllerAPI19
        extends ActivityStateListener
        implements
        View.OnFocusChangeListener,
        DisplayModeController
{
    public  static final String   TAG                   = DisplayModeControllerAPI19.class.getSimpleName();

    /**
     * Mode names are compared with equals and used in string switches. UNKNOWN and MANUAL make the
     * automatic re-apply path return without doing anything, and the other four each map to a flag
     * set in systemUiVisibilityForDisplayMode.
     */
    public  static final String   UNKNOWN               = "unknown";
    public  static final String   MANUAL                = "manual";
    public  static final String   NORMAL                =   "normal";
    public  static final String   FULLSCREEN            =   "fullscreen";
    public  static final String   FULLSCREEN_WITH_STATUSBAR =   "fullscreenStatusBar";
    public  static final String   IMMERSIVE             =   "immersive";


    public
    DisplayModeControllerAPI19( IActivityResultExtensionContext extContext, boolean fullscreenFlag )
    {
        Logger.d( TAG, "DisplayModeControllerAPI19()" );

        // The context must be stored before userInterfaceStyle runs, because that method reads the
        // activity through it.
        _extContext = extContext;
        _extContext.registerActivityStateListener( this );

        _fullscreenFlag = fullscreenFlag;

        _userInterfaceStyle = userInterfaceStyle();
        // The main-thread handler is created before any listener is installed, so focus events
        // reaching updateDisplayMode always find a handler to post to.
        _handler = new Handler(Looper.getMainLooper() );
        final Activity activity = _extContext.getActivity();
        // Listener and callback wiring is posted to the UI thread, so it may finish after the
        // constructor has returned.
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {

                // The decor view receives both the focus listener and the visibility listener; the
                // visibility listener calls updateVisibility whenever the system or this class
                // changes the bars.
                View view = getSystemUiVisibilityView( activity );
                view.setOnFocusChangeListener( DisplayModeControllerAPI19.this );
                view.setOnSystemUiVisibilityChangeListener( _systemUiVisibilityChangeListener  );

                // The existing callback is captured before it is replaced, because every method of
                // _windowCallback forwards to it and dispose puts it back.
                _originalWindowCallback = activity.getWindow().getCallback();
                activity.getWindow().setCallback( _windowCallback );


                // When fullscreenFlag is false, the window starts in a normal layout that keeps
                // away from the cutout and has FLAG_FULLSCREEN cleared. _displayMode is left as
                // unknown, so later focus events do not re-apply anything until setDisplayMode is
                // called.
                if (!_fullscreenFlag) {
                    Logger.d(TAG, "fullscreen mode fix");
                    setLayoutMode( "cutout_never" );
                    Window window = activity.getWindow();
                    int visibility = systemUiVisibilityForDisplayMode(NORMAL);
                    view.setSystemUiVisibility(visibility);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN );
                }
            }
        } );
    }



    /**
     * Cancels pending delayed updates, then unhooks the callback and listeners on the UI thread.
     * The posted work uses the activity held in a local, so clearing _extContext right after
     * posting does not affect it, and any exception during the restore is ignored.
     */
    public void
    dispose()
    {
        if (_handler != null)
        {
            _handler.removeCallbacksAndMessages( null );
            _handler = null;
        }
        if (_extContext != null)
        {
            final Activity activity = _extContext.getActivity();
            activity.runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        activity.getWindow().setCallback( _originalWindowCallback );
                        View view = getSystemUiVisibilityView( activity );
                        view.setOnFocusChangeListener( null );
                        view.setOnSystemUiVisibilityChangeListener( null );
                    }
                    catch (Exception e)
                    {
                    }
                }
            });
        }
        _extContext = null;
    }



    ////////////////////////////////////////////////////////////////////////
    ////
    ////  SYSTEM UI VISIBILITY
    ////

    public int
    getSystemUiVisibility()
    {
        // Returns the decor view's current flags. Any exception is reported and gives 0, which
        // cannot be told apart from a view with no flags set.
        Logger.d( TAG, "getSystemUiVisibility()" );
        try
        {
            final Activity activity = _extContext.getActivity();
            // On the UI thread the flags can be read directly. From any other thread the read must
            // be done on the UI thread, and the caller blocks until it is done.
            if (Looper.getMainLooper().getThread() == Thread.currentThread())
            {
                Logger.d( TAG, "getSystemUiVisibility() - ui thread" );
                return getSystemUiVisibilityView( activity ).getSystemUiVisibility();
            }
            else
            {
                // The one-element array lets the anonymous runnable hand its result back through a
                // final local.
                final int result[] = new int[1];
                Runnable runnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            Logger.d(TAG, "getSystemUiVisibility() - run");
                            result[0] = getSystemUiVisibilityView(activity).getSystemUiVisibility();
                            Logger.d(TAG, "getSystemUiVisibility() - run - complete");
                            // The runnable waits up to 100 ms on its own monitor, which releases
                            // the monitor for that time, and then notifies the blocked caller.
                            synchronized (this)
                            {
                                this.wait( 100 );
                                Logger.d(TAG, "getSystemUiVisibility() - run - notify");
                                this.notify();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                };
                // The caller holds the runnable's monitor while posting it. The UI thread
                // therefore cannot enter its synchronized block until runnable.wait() has released
                // the monitor, so the notify cannot happen before the caller is waiting.
                synchronized (runnable)
                {
                    activity.runOnUiThread(runnable);
                    Logger.d(TAG, "getSystemUiVisibility() - wait");
                    runnable.wait();
                }
                return result[ 0 ];
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return 0;
    }


    public boolean
    setSystemUiVisibility( final int flags )
    {
        // The flags are logged in binary, padded to 16 characters, so individual bits line up
        // across log lines.
        Logger.d( TAG, "setSystemUiVisibility( %16s )", Integer.toBinaryString( flags ) );

        // prevents setDisplayMode overwriting our flags
        try
        {
            // In manual mode, updateVisibility and updateDisplayMode return early, so later focus,
            // keyboard or visibility events leave these flags alone until setDisplayMode picks a
            // named mode again.
            _displayMode = MANUAL;

            final Activity activity = _extContext.getActivity();
            activity.runOnUiThread( new Runnable()
            {
                @Override
                public void run()
                {
                    getSystemUiVisibilityView( activity ).setSystemUiVisibility( flags );
                }
            } );
            // True means the change was posted to the UI thread, not that it has been applied yet.
            return true;
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }



    ////////////////////////////////////////////////////////////////////////
    ////
    ////  DISPLAY MODE
    ////
    private int     _displayModeIndependentVisibilityFlags = 0;
    /**
     * The mode starts as unknown, so nothing is applied automatically before a mode is set.
     * _layoutMode keeps the last requested cutout mode name even when it could not be applied.
     */
    private String  _displayMode                           = UNKNOWN;
    private String  _layoutMode                            = "cutout_default";


    /**
     * Maps a cutout mode name to the window's layoutInDisplayCutoutMode. Before Android P that
     * attribute does not exist, so the method returns false after storing the name. Names other
     * than the four listed keep the default mode, and a null name makes the string switch throw,
     * which is reported and returns false.
     */
    @Override
    public boolean
    setLayoutMode( String layoutMode )
    {
        Logger.d( TAG, "setLayoutMode( %s )", layoutMode );
        _layoutMode = layoutMode;
        try
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            {
                return false;
            }

            int type = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            switch (layoutMode)
            {
                case "cutout_never": type = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER; break;
                case "cutout_short_edges": type = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES; break;
                case "cutout_always":
                {
                    // The ALWAYS constant exists only from Android R; on P and Q a request for it
                    // falls back to short edges.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    {
                        type = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
                    }
                    else
                    {
                        type = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    }
                    break;
                }
                case "cutout_default": type = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT; break;
            }

            final Activity activity = _extContext.getActivity();
            // The attributes are read, changed and written back, because the window applies layout
            // changes only through setAttributes.
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = type;
            activity.getWindow().setAttributes( attributes );

            return true;
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }



    /**
     * A null layoutMode keeps the current cutout mode. The return value only covers storing the
     * mode and posting the update. The flags are applied later on the UI thread, and failures
     * there are reported but do not change what this method returned.
     */
    @Override
    public boolean
    setDisplayMode( String displayMode, String layoutMode )
    {
        Logger.d( TAG, "setDisplayMode( %s, %s )", displayMode, (layoutMode == null) ? "null" : layoutMode );
        try
        {
            if (layoutMode != null)
            {
                setLayoutMode( layoutMode );
            }

            // The field is assigned before updateVisibility because the posted runnable reads it
            // when it runs.
            _displayMode = displayMode;
            updateVisibility();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
            return false;
        }

        return true;
    }


    /**
     * Applies the flags for the stored mode on the UI thread. It is reached from setDisplayMode,
     * from the decor view's visibility listener and, after a delay, from updateDisplayMode. It
     * does nothing for unknown or manual modes, or when the context or its activity is gone.
     */
    private void
    updateVisibility()
    {
        Logger.d( TAG, "updateVisibility(): %s", _displayMode );
        if (_displayMode.equals( UNKNOWN ))
        {
            return;
        }
        if (_displayMode.equals( MANUAL ))
        {
            return;
        }
        if (_extContext == null || _extContext.getActivity() == null)
        {
            return;
        }
        try
        {
            final Activity activity = _extContext.getActivity();
            activity.runOnUiThread( new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        Window window = activity.getWindow();
                        View decorView = getSystemUiVisibilityView(activity);
                        // Any delayed update still queued is cancelled, since this run makes it
                        // redundant.
                        _handler.removeCallbacksAndMessages(null);
                        // The AIR surface view's flags are cleared first so they cannot override
                        // what is set on the decor view below.
                        setupAIRSurfaceViewOverride();

                        int existing                         = decorView.getSystemUiVisibility();
                        // _displayMode is read when the runnable runs, not when it was posted, so
                        // if several calls were queued the most recent mode wins.
                        int systemUiVisibility = systemUiVisibilityForDisplayMode(_displayMode);

                        Logger.d(TAG, "setDisplayMode(): DCV SYSTEM UI VIS: %16s", Integer.toBinaryString(existing));

                        // Flags are written only when they differ from the current ones. Writing
                        // them fires the decor view's visibility listener, which calls back here;
                        // once the flags match, that call makes no change. For example, if the
                        // system clears SYSTEM_UI_FLAG_FULLSCREEN while in fullscreen mode, the
                        // values differ and the full set is applied again.
                        if (systemUiVisibility != existing) {
                            Logger.d(TAG, "setDisplayMode(): CHANGING TO: %16s", Integer.toBinaryString(systemUiVisibility));

                            decorView.setSystemUiVisibility(systemUiVisibility);
                            // The window flag follows the mode: immersive and fullscreen set
                            // FLAG_FULLSCREEN, while normal and fullscreen with status bar clear
                            // it. Any other name leaves it as it was.
                            switch (_displayMode)
                            {
                                case NORMAL:
                                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                    break;
                                case IMMERSIVE:
                                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                    break;
                                case FULLSCREEN:
                                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                    break;
                                case FULLSCREEN_WITH_STATUSBAR:
                                    window.clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
                                    break;
                            }

                            // The listener hears only about real changes, receives the newly
                            // applied value, and is called on the UI thread.
                            if (_updateSystemUiVisibilityListener != null)
                            {
                                _updateSystemUiVisibilityListener.onUpdateSystemUiVisibility( systemUiVisibility );
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        Errors.handleException( e );
                    }
                }
            });
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    /**
     * Lets one owner learn which flags updateVisibility has just applied; it is called on the UI
     * thread, and only when the value changed.
     */
    public interface UpdateSystemUiVisibilityListener
    {
        public void onUpdateSystemUiVisibility( int newSystemUiVisibilityFlags );
    }

    /**
     * A single listener slot: setting a new listener replaces the old one, and null turns
     * notification off.
     */
    private UpdateSystemUiVisibilityListener _updateSystemUiVisibilityListener = null;
    public void setUpdateSystemUiVisibilityListener( UpdateSystemUiVisibilityListener listener )
    {
        _updateSystemUiVisibilityListener = listener;
    }



    /**
     * Builds the flag set for a mode by OR-ing mode flags onto
     * _displayModeIndependentVisibilityFlags. Normal and any unlisted name add nothing, so they
     * return the base value unchanged. Immersive, fullscreen and fullscreen with status bar all
     * include LAYOUT_STABLE and LAYOUT_FULLSCREEN, so content is laid out under the status bar;
     * only immersive and fullscreen also hide it.
     */
    private int
    systemUiVisibilityForDisplayMode( String displayMode )
    {
        int systemUiVisibility = _displayModeIndependentVisibilityFlags;
        switch (displayMode)
        {
            case NORMAL:
                break;


            // From KitKat, immersive also lays content out under the navigation bar, hides that
            // bar and uses sticky immersion. Earlier versions get the same set as fullscreen.
            case IMMERSIVE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    systemUiVisibility |= (
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    );
                }
                else
                {
                    systemUiVisibility |= (
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    );
                }
                break;


            case FULLSCREEN:
                systemUiVisibility |= (
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
                break;

            // The status bar stays visible, but content extends underneath it.
            case FULLSCREEN_WITH_STATUSBAR:
                systemUiVisibility |= (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
                break;
        }
        return systemUiVisibility;
    }



    /**
     * Reads the root insets of the AIR surface view. On R and later it returns the system bar
     * insets, and on Q it returns the system gesture insets instead. Below Q it returns null, so
     * callers must handle null.
     */
    public Insets
    getSystemBarsInsets()
    {
        Logger.d( TAG, "getSystemBarsInsets()" );
        final Activity activity = _extContext.getActivity();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            WindowInsets        windowInsets    = FREUtils.getAIRWindowSurfaceView(activity).getRootWindowInsets();
            return windowInsets.getInsets( WindowInsets.Type.systemBars() );
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            WindowInsets        windowInsets = FREUtils.getAIRWindowSurfaceView(activity).getRootWindowInsets();
            return windowInsets.getSystemGestureInsets();
        }

        return null;
    }



    /**
     * From P on, returns the cutout taken from the AIR surface view's root insets, which is null
     * when the window reports no cutout. Below P it returns null. On R and later every other inset
     * type is also read, but those values are only logged, never returned.
     */
    public DisplayCutout
    getDisplayCutout()
    {
        Logger.d( TAG, "getDisplayCutout()" );

        final Activity activity = _extContext.getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            WindowInsets windowInsets = FREUtils.getAIRWindowSurfaceView(activity).getRootWindowInsets();
            DisplayCutout cutout      = windowInsets.getDisplayCutout();
            if (cutout != null)
            {
                Logger.d( TAG, "getDisplayCutout(): DisplayCutout: [%d, %d, %d, %d]", cutout.getSafeInsetTop(), cutout.getSafeInsetBottom(), cutout.getSafeInsetLeft(), cutout.getSafeInsetRight() );
                for (Rect rect : cutout.getBoundingRects())
                {
                    Logger.d( TAG, "getDisplayCutout(): Notch: %s", rect.toShortString() );
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                Insets tapableElementInsets = windowInsets.getInsets( WindowInsets.Type.tappableElement() );
                Logger.d( TAG, "getDisplayCutout(): tappable: [%d, %d, %d, %d]", tapableElementInsets.top, tapableElementInsets.bottom, tapableElementInsets.left, tapableElementInsets.right );

                Insets systemBarsInsets = windowInsets.getInsets( WindowInsets.Type.systemBars() );
                Logger.d( TAG, "getDisplayCutout(): systemBars: [%d, %d, %d, %d]", systemBarsInsets.top, systemBarsInsets.bottom, systemBarsInsets.left, systemBarsInsets.right );

                Insets systemGesturesInsets = windowInsets.getInsets( WindowInsets.Type.systemGestures() );
                Logger.d( TAG, "getDisplayCutout(): systemGestures: [%d, %d, %d, %d]", systemGesturesInsets.top, systemGesturesInsets.bottom, systemGesturesInsets.left, systemGesturesInsets.right );

                Insets displayCutoutInsets = windowInsets.getInsets( WindowInsets.Type.displayCutout() );
                Logger.d( TAG, "getDisplayCutout(): displayCutout: [%d, %d, %d, %d]", displayCutoutInsets.top, displayCutoutInsets.bottom, displayCutoutInsets.left, displayCutoutInsets.right );

                Insets imeInsets = windowInsets.getInsets( WindowInsets.Type.ime() );
                Logger.d( TAG, "getDisplayCutout(): ime: [%d, %d, %d, %d]", imeInsets.top, imeInsets.bottom, imeInsets.left, imeInsets.right );

                Insets navigationInsets = windowInsets.getInsets( WindowInsets.Type.navigationBars() );
                Logger.d( TAG, "getDisplayCutout(): navigationBars: [%d, %d, %d, %d]", navigationInsets.top, navigationInsets.bottom, navigationInsets.left, navigationInsets.right );
            }

            return cutout;
        }
        return null;
    }


    /**
     * From P on, a cutout counts only if it reports at least one bounding rectangle; a null cutout
     * gives false. Before P there is no cutout API, so a guess is made instead.
     */
    public boolean
    willCutoutAffectView()
    {
        Logger.d( TAG, "willCutoutAffectView()" );
        final Activity activity = _extContext.getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            WindowInsets windowInsets = FREUtils.getAIRWindowSurfaceView(activity).getRootWindowInsets();
            DisplayCutout cutout      = windowInsets.getDisplayCutout();
            if (cutout != null)
            {
                Logger.d( TAG, "willCutoutAffectView(): DisplayCutout.getBoundingRects(): %d", cutout.getBoundingRects().size() );
                return (!cutout.getBoundingRects().isEmpty());
            }
            else
            {
                Logger.d( TAG, "willCutoutAffectView(): DisplayCutout is null" );
                return false;
            }
        }

        // pre-P: a status bar taller than the standard height suggests a cutout
        int heightPxFromResources = 0;
        // getIdentifier returns 0 when the framework resource is missing. heightPxFromResources
        // then stays 0, which can never exceed the estimate, so the result is false.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            heightPxFromResources = activity.getResources().getDimensionPixelSize(resourceId);
        }
        // The reference height is 24 dp from M on and 25 dp before. Example: at 320 dpi on M, 24
        // dp is 48 px, so a 66 px status bar gives true and a 48 px one gives false.
        int heightPxEstimated = convertDpToPixel(
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? 24 : 25
        );
        Logger.d( TAG, "willCutoutAffectView(): %d > %d", heightPxFromResources, heightPxEstimated );
        if (heightPxFromResources > heightPxEstimated)
        {
            return true;
        }

        return false;
    }


    /**
     * Uses the system display metrics, not the activity's. The scale is densityDpi over the 160
     * dpi baseline, and the result is rounded to the nearest pixel: 24 dp at 420 dpi is 24 × 2.625
     * = 63 px.
     */
    public static int
    convertDpToPixel( float dp )
    {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return Math.round( px );
    }



    /**
     * Calculates the status bar and title bar heights based on the current state of the window
     * @return the status bar height
     */
    public int
    getStatusBarHeight()
    {
        Logger.d( TAG, "getStatusBarHeight()" );
        Rect   rectangle = new Rect();
        Window window    = _extContext.getActivity().getWindow();
        // The top of the decor view's visible display frame is taken as the status bar height, so
        // the result is 0 while the status bar is hidden.
        window.getDecorView().getWindowVisibleDisplayFrame( rectangle );

        int statusBarHeight   = rectangle.top;
        int contentViewTop    = window.findViewById( Window.ID_ANDROID_CONTENT ).getTop();
        // The title bar height is the gap between the status bar and the content view's top; it is
        // only logged.
        int titleBarHeight    = contentViewTop - statusBarHeight;

        Logger.d( TAG, "getStatusBarHeight() : statusBarHeight=%d titleBarHeight=%d", statusBarHeight, titleBarHeight );
        return statusBarHeight;
    }



    ////////////////////////////////////////////////////////////////////////
    ////
    ////  UI Colours and Styles
    ////


    public boolean
    setStatusBarColour( int colour, double alpha )
    {
        // alpha runs from 0 to 1 and replaces any alpha bits in colour, keeping only its red,
        // green and blue. Example: colour 0xFF8000 with alpha 0.5 gives a = (int)127.5 = 127, so
        // the bar becomes 0x7FFF8000. Below Lollipop, where setStatusBarColor does not exist, it
        // returns false without posting anything.
        Logger.d( TAG, "setStatusBarColour( #%06X, %f )", colour, alpha );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            final int a = (int)(alpha * 255);
            final int r = Color.red(   colour );
            final int g = Color.green( colour );
            final int b = Color.blue(  colour );
            final int argb = Color.argb( a, r, g, b );
            Logger.d( TAG, "setStatusBarColor(): #%08X", argb );
            final Activity activity = _extContext.getActivity();
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Window.setStatusBarColor takes effect only when the translucent status flag
                    // is clear and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both calls must
                    // come before it.
                    Window window = activity.getWindow();
                    window.clearFlags(
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                            ? WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            : 0
                    );
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor( argb );
                }
            });
            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * Returns false below M. Unlike setStatusBarColour, it changes the window directly on the
     * calling thread instead of posting to the UI thread, and it replaces any colour set earlier
     * with plain white or black.
     */
    @Override
    public boolean
    setStatusBarStyle( int themeStatusBarStyle )
    {
        Logger.d( TAG, "setStatusBarStyle( %d )", themeStatusBarStyle );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Window window = _extContext.getActivity().getWindow();
            // The controller is built on the decor view, the same view whose flags the display
            // modes manage.
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(
                    window,
                    getSystemUiVisibilityView( _extContext.getActivity() )
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    ? WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    : 0
            );

            // DARK gives dark icons on a white status bar. Any other value gives light icons on
            // black.
            switch (themeStatusBarStyle)
            {
                case StatusBarStyle.DARK:
                {
                    controller.setAppearanceLightStatusBars(true);
                    window.setStatusBarColor( Color.WHITE );
                    break;
                }
                default:
                {
                    controller.setAppearanceLightStatusBars(false);
                    window.setStatusBarColor( Color.BLACK );
                    break;
                }
            }

            return true;
        }
        return false;
    }



    public boolean setNavigationBarColour( int colour )
    {
        Logger.d( TAG, "setNavigationBarColour( #%06X )", colour );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Unlike the status bar, alpha is fixed at 255, so the bar is always opaque and any
            // alpha bits in colour are dropped: 0x80336699 becomes 0xFF336699.
            final int a = 255;
            final int r = Color.red(   colour );
            final int g = Color.green( colour );
            final int b = Color.blue(  colour );
            final int argb = Color.argb( a, r, g, b );
            final Activity activity = _extContext.getActivity();
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Window window = activity.getWindow();
                    window.clearFlags(
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                            ? WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                            : 0
                    );
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setNavigationBarColor( argb );
                }
            });
            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * Returns false below M and works on the calling thread. Setting the bar colour to transparent
     * replaces any colour set earlier by setNavigationBarColour before the icon appearance is
     * chosen.
     */
    @Override
    public boolean
    setNavigationBarStyle( int themeNavigationBarStyle )
    {
        Logger.d( TAG, "setNavigationBarStyle( %d )", themeNavigationBarStyle );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Window window = _extContext.getActivity().getWindow();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(
                    window,
                    getSystemUiVisibilityView( _extContext.getActivity() )
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    ? WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    : 0
            );
            window.setNavigationBarColor( Color.TRANSPARENT );

            // DARK requests dark navigation icons. Any other value requests light ones.
            switch (themeNavigationBarStyle)
            {
                case NavigationBarStyle.DARK:
                {
                    controller.setAppearanceLightNavigationBars(true);
                    break;
                }
                default:
                {
                    controller.setAppearanceLightNavigationBars(false);
                    break;
                }
            }

            return true;
        }
        return false;
    }



    ////
    ////  UI STYLE
    ////

    private String _userInterfaceStyle = "unspecified";

    /**
     * The night-mode bits of the activity's configuration decide the answer on Q and later, since
     * the check is strictly greater than P. On older versions, and for any masked value other than
     * the three handled, it returns light.
     */
    @Override
    public String
    userInterfaceStyle()
    {
        Logger.d( TAG, "userInterfaceStyle()" );
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
        {
            int currentNightMode = _extContext.getActivity().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode)
            {
                case Configuration.UI_MODE_NIGHT_NO:
                {
                    // Night mode is not active, we're using the light theme
                    return "light";
                }
                case Configuration.UI_MODE_NIGHT_YES:
                {
                    // Night mode is active, we're using dark theme
                    return "dark";
                }
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                {
                    // default
                    return "unspecified";
                }
            }
        }

        return "light";
    }



    ////////////////////////////////////////////////////////////////////////
    ////
    ////  BRIGHTNESS
    ////

    /**
     * Get the current brightness level of the device
     *
     * @return	The brightness level of the device (from 0 - 1.)
     */
    public double
    getBrightness()
    {
        // Returns a value from 0 to 1. The system brightness setting is scaled from 0–255, so 128
        // gives about 0.502. The mode setting is read without a default, so if it is absent the
        // call throws, the exception is reported and the result is 0; otherwise the mode is only
        // logged.
        Logger.d( TAG, "getBrightness()" );


        try
        {
            ContentResolver contentResolver = _extContext.getActivity().getContentResolver();
            int mode = Settings.System.getInt( contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE );
            // If the brightness setting itself is missing, the default of 1 gives 1/255, about
            // 0.004.
            int    brightness = Settings.System.getInt( contentResolver, Settings.System.SCREEN_BRIGHTNESS, 1 );
            double system     = brightness / 255.;

            Window                     window   = _extContext.getActivity().getWindow();
            WindowManager.LayoutParams layout   = window.getAttributes();
            // The window's own override is returned. A window that has not overridden brightness
            // reports -1 (BRIGHTNESS_OVERRIDE_NONE), and then the system setting read above is returned.
            double                     screen   = layout.screenBrightness;

            Logger.d( TAG, "getBrightness(): mode: %d system: %f screen: %f", mode, system, screen );
            return (screen < 0) ? system : screen;
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return 0;
    }



    /**
     * Set the brightness level of the device
     *
     * @param value			sets the brightness level of the device (from 0 - 1.)
     * @param animate       animate the brightness change
     * @return A boolean result, brightness was set or not
     */
    public boolean
    setBrightness( double value, boolean animate )
    {
        Logger.d( TAG, "setBrightness( %f, %b )", value, animate );
        try
        {
            // The value is scaled to 0–255 and floored: 0.5 gives 127, and the window later
            // receives 127/255, about 0.498. animate is only logged.
            final int brightness = (int)(Math.floor( 255.0 * value ));

            Logger.d( TAG, "setBrightness(): brightness=%d", brightness );

            Logger.d( TAG, "setBrightness(): api=%d", Build.VERSION.SDK_INT );
            ContentResolver contentResolver = _extContext.getActivity().getContentResolver();
            // From M, writing system settings requires the user's grant. Without it, a dialog
            // sends the user to the settings screen and the system value is not written on this
            // call, but the window brightness below is still applied and true is still returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if (Settings.System.canWrite( _extContext.getActivity() ))
                {
                    Logger.d( TAG, "setBrightness(): setting brightness mode" );
                    Settings.System.putInt( contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL );
                    Settings.System.putInt( contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness );
                }
                else
                {
                    showBrightnessPermissionDialog( _extContext.getActivity() );
                }
            }
            else
            {
                // Before M no runtime grant is checked. Switching to manual mode comes first, so
                // the written level is not overridden by automatic brightness.
                Logger.d( TAG, "setBrightness(): setting brightness mode" );
                Settings.System.putInt( contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL );
                Settings.System.putInt( contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness );
            }

            // The window override changes this activity's brightness at once, whether or not the
            // system setting was written.
            final Activity activity = _extContext.getActivity();
            activity.runOnUiThread( new Runnable()
            {
                @Override
                public void run()
                {
                    Window                     window = activity.getWindow();
                    WindowManager.LayoutParams layout = window.getAttributes();
                    layout.screenBrightness = brightness / 255.f;
                    window.setAttributes( layout );
                }
            } );

            return true;
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }



    /**
     * Shows a dialog that cannot be cancelled, whose only button opens the system screen where
     * this package can be allowed to modify system settings. The result is not waited for; a later
     * setBrightness call checks canWrite again.
     */
    private static void
    showBrightnessPermissionDialog( final Context context )
    {
        Logger.d( TAG, "showBrightnessPermissionDialog()" );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            AlertDialog alert = new AlertDialog.Builder( context )
                    .setMessage( "Please give the permission to change brightness. \n Thanks " )
                    .setCancelable( false )
                    .setPositiveButton( "OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick( DialogInterface dialog, int id )
                        {
                            Intent intent = new Intent( Settings.ACTION_MANAGE_WRITE_SETTINGS );
                            intent.setData( Uri.parse( "package:" + context.getPackageName() ) );
                            context.startActivity( intent );
                            dialog.dismiss();
                        }
                    } ).create();
            alert.show();
        }
    }



    ////////////////////////////////////////////////////////////////////////
    ////
    ////  VISIBILITY
    ////

    private boolean _fullscreenFlag = true;
    /**
     * Focus starts as true so updates can be scheduled before the first focus event arrives; after
     * that the window callback keeps it current.
     */
    private boolean _hasFocus       = true;
    private boolean _active         = true;


    /**
     * Called when there is a change in the keyboard height so we can manage the visibility of the UI
     *
     * @param height
     * @param orientation
     */
    public void
    onKeyboardHeightChanged( int height, int orientation )
    {
        Logger.d( TAG, "onKeyboardSizeChanged( %d, %d )", height, orientation );

        // A positive height means the keyboard is showing. Any change re-schedules the display
        // mode update so the mode's flags are applied again after the keyboard appears or goes
        // away.
        _keyboardVisible = height > 0;

        updateDisplayMode();
    }
    private boolean _keyboardVisible = false;


    /**
     * Updates the display mode
     */
    private void
    updateDisplayMode()
    {
        Logger.d( TAG, "updateDisplayMode(): focus=%b", _hasFocus );
        // Cancelling first turns a burst of focus, keyboard and configuration events into one
        // update, 300 ms after the last of them.
        _handler.removeCallbacksAndMessages( null );
        if (_displayMode.equals( UNKNOWN )) { return; }
        if (_displayMode.equals( MANUAL ))  { return; }
        // Without focus nothing is scheduled; the next gain of window focus calls this again and
        // schedules the update then.
        if (_hasFocus)
        {
            // some devices don't respond well if we call it immediately focus changes
            // too quickly (the assumption is the delay is workable on all devices)
            _handler.postDelayed( new Runnable() {
                @Override
                public void run() {
                    updateVisibility();
                }
            }, 300 );
        }
    }


    /**
     * Decor view focus changes only reschedule the update; the _hasFocus flag itself is set by the
     * window callback.
     */
    public void
    onFocusChange( View v, boolean hasFocus )
    {
        Logger.d( TAG, "onFocusChange( ..., %b )", hasFocus );
        updateDisplayMode();
    }


    /**
     * Any change to the decor view's flags, whether by the system or by this class, runs
     * updateVisibility at once, without the focus check or the delay.
     */
    private View.OnSystemUiVisibilityChangeListener _systemUiVisibilityChangeListener = new View.OnSystemUiVisibilityChangeListener()
    {
        @Override
        public void onSystemUiVisibilityChange( int visibility )
        {
            Logger.d( TAG, "onSystemUiVisibilityChange( %d )", visibility );
            updateVisibility();
        }
    };



    ////////////////////////////////////////////////////////////////////////
    ////
    ////  ACTIVITY STATE EVENTS
    ////

    private Handler                 _handler;
    /**
     * The callback the window had before construction. Every method of _windowCallback forwards to
     * it, so it must be set before the wrapper is installed.
     */
    private Window.Callback         _originalWindowCallback;
    private IActivityResultExtensionContext            _extContext;






    @Override
    public void
    onPause()
    {
        // While paused, the UI-thread work below removes the surface view listener and cancels
        // delayed updates, so nothing re-applies flags in the background.
        _active = false;

        final Activity activity = _extContext.getActivity();
        activity.runOnUiThread( new Runnable()
        {
            public void run()
            {
                removeAIRSurfaceViewOverride();

                _handler.removeCallbacksAndMessages( null );
            }});
    }


    @Override
    public void
    onResume()
    {
        // The surface view override and the delayed update are posted to the UI thread, while the
        // style check below runs on the calling thread.
        _active = true;

        final Activity activity = _extContext.getActivity();
        activity.runOnUiThread( new Runnable()
        {
            public void run()
            {
                setupAIRSurfaceViewOverride();

                updateDisplayMode();
            }});

        // The style cached at construction or at the previous resume is compared with the current
        // one. An event fires only on a change, for example from light to dark after the system
        // theme was switched while the app was in the background.
        if (!_userInterfaceStyle.equals( userInterfaceStyle() ))
        {
            Logger.d( TAG, "User Interface Style Changed - %s", userInterfaceStyle() );
            _userInterfaceStyle = userInterfaceStyle();
            _extContext.dispatchEvent(
                    "userinterfacestyle_changed",
                    UserInterfaceStyleEvent.formatForEvent( _userInterfaceStyle )
            );
        }
    }


    /**
     * Called on a change of the configuration (like switching the UI STYLE between dark and light)
     *
     * @param newConfig
     */
    @Override
    public	void
    onConfigurationChanged( Configuration newConfig )
    {
        Logger.d(TAG,"onConfigurationChanged()" );

        // The config change is notified when going back from some activities
        // but the config comes back before the focus changes so we have to
        // call this upon receiving config changed even whilst not visible
        // and then again on focus changed
        final Activity activity = _extContext.getActivity();
        activity.runOnUiThread( new Runnable()
        {
            public void run()
            {
                // Requesting focus on the decor view can trigger its focus listener, which
                // schedules again. Since each schedule first cancels the pending one, only one
                // update stays queued.
                getSystemUiVisibilityView( activity ).requestFocus();

                updateDisplayMode();
            }});
    }


    /**
     * Defer to original callback
     */
    private Window.Callback _windowCallback = new Window.Callback()
    {
        @Override
        public boolean dispatchKeyEvent( KeyEvent event ) {
            return _originalWindowCallback.dispatchKeyEvent( event );
        }

        @Override
        public boolean dispatchKeyShortcutEvent( KeyEvent event ) {
            return _originalWindowCallback.dispatchKeyShortcutEvent( event );
        }

        @Override
        public boolean dispatchTouchEvent( MotionEvent event ) {
            return _originalWindowCallback.dispatchTouchEvent( event );
        }

        @Override
        public boolean dispatchTrackballEvent( MotionEvent event ) {
            return _originalWindowCallback.dispatchTrackballEvent( event );
        }

        @Override
        public boolean dispatchGenericMotionEvent( MotionEvent event ) {
            return _originalWindowCallback.dispatchGenericMotionEvent( event );
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent( AccessibilityEvent event ) {
            return _originalWindowCallback.dispatchPopulateAccessibilityEvent( event );
        }

        @Nullable
        @Override
        public View onCreatePanelView( int featureId ) {
            return _originalWindowCallback.onCreatePanelView( featureId );
        }

        @Override
        public boolean onCreatePanelMenu( int featureId, Menu menu ) {
            return _originalWindowCallback.onCreatePanelMenu( featureId, menu );
        }

        @Override
        public boolean onPreparePanel( int featureId, View view, Menu menu ) {
            return _originalWindowCallback.onPreparePanel( featureId, view, menu );
        }

        @Override
        public boolean onMenuOpened( int featureId, Menu menu ) {
            return _originalWindowCallback.onMenuOpened( featureId, menu );
        }

        @Override
        public boolean onMenuItemSelected( int featureId, MenuItem item ) {
            return _originalWindowCallback.onMenuItemSelected( featureId, item );
        }

        @Override
        public void onWindowAttributesChanged( WindowManager.LayoutParams attrs ) {
            _originalWindowCallback.onWindowAttributesChanged( attrs );
        }

        @Override
        public void onContentChanged() {
            _originalWindowCallback.onContentChanged();
        }

        // The only method that adds behaviour. After forwarding, it records focus and reschedules,
        // so regaining focus, for example after a dialog closes, applies the mode again 300 ms
        // later.
        @Override
        public void onWindowFocusChanged( boolean hasFocus )
        {
            Logger.d( TAG, "onWindowFocusChanged( %b )", hasFocus );
            _originalWindowCallback.onWindowFocusChanged( hasFocus );
            _hasFocus = hasFocus;

            updateDisplayMode();
        }

        @Override
        public void onAttachedToWindow() {
            _originalWindowCallback.onAttachedToWindow();
        }

        @Override
        public void onDetachedFromWindow() {
            _originalWindowCallback.onDetachedFromWindow();
        }

        @Override
        public void onPanelClosed( int featureId, Menu menu ) {
            _originalWindowCallback.onPanelClosed( featureId, menu );
        }

        @Override
        public boolean onSearchRequested() {
            return _originalWindowCallback.onSearchRequested();
        }

        // This overload and the typed action-mode overload below use types and methods added in M;
        // the annotation marks that level for lint.
        @Override
        @TargetApi( Build.VERSION_CODES.M )
        public boolean onSearchRequested( SearchEvent searchEvent ) {
            return _originalWindowCallback.onSearchRequested( searchEvent );
        }

        @Nullable
        @Override
        public ActionMode onWindowStartingActionMode( ActionMode.Callback callback ) {
            return _originalWindowCallback.onWindowStartingActionMode( callback );
        }

        @Nullable
        @Override
        @TargetApi( Build.VERSION_CODES.M )
        public ActionMode onWindowStartingActionMode( ActionMode.Callback callback, int type ) {
            return _originalWindowCallback.onWindowStartingActionMode( callback, type );
        }

        @Override
        public void onActionModeStarted( ActionMode mode ) {
            _originalWindowCallback.onActionModeStarted( mode );
        }

        @Override
        public void onActionModeFinished( ActionMode mode ) {
            _originalWindowCallback.onActionModeFinished( mode );
        }
    };



    ////////////////////////////////////////////////////////////////////////
    ////
    ////  SYSTEM UI VISIBILITY VIEW
    ////

    private View
    getSystemUiVisibilityView( Activity activity )
    {
        // Every flag read, flag write and listener in this class goes through the decor view, so
        // changing this return value moves all of them.
        return activity.getWindow().getDecorView();
    }



    ////////////////////////////////////////////////////////////////////////
    ////
    ////  AIR SURFACE VIEW OVERRIDE
    ////
    ////  The AIR surface view may set its own system UI visibility flags, which can
    ////  conflict with the flags set on the decorView and cause a flicker of the bars.
    ////  To combat this we clear the system UI flags of the ASV before we perform any operation
    ////  on the decorView and remove the listener when paused.
    ////
    private boolean
    shouldOverrideAIRSurfaceView()
    {
        // Returns true unconditionally, so the setup and removal below always act.
        return true;
    }



    /**
     * Hooks the surface view so that any later flag change is reset by
     * _airSurfaceViewVisibilityChangeListener, and zeroes flags already set. It is called from
     * both updateVisibility and onResume; repeated calls replace the listener with the same one.
     * If the view is not found, it only logs.
     */
    private void
    setupAIRSurfaceViewOverride()
    {
        if (shouldOverrideAIRSurfaceView())
        {
            View asView = FREUtils.getAIRWindowSurfaceView( _extContext.getActivity() );
            if (asView != null)
            {
                asView.setOnSystemUiVisibilityChangeListener( _airSurfaceViewVisibilityChangeListener );
                if (asView.getSystemUiVisibility() != 0)
                {
                    Logger.d( TAG, "ASV::setupAIRSurfaceViewOverride():: SYSTEM UI VIS: %16s", Integer.toBinaryString( asView.getSystemUiVisibility() ) );
                    asView.setSystemUiVisibility( 0 );
                }
            }
            else
            {
                Logger.d( TAG, "setupAIRSurfaceViewOverride():: AIR Surface View not found" );
            }
        }
    }


    /**
     * Only detaches the listener; flags already zeroed on the surface view stay at zero.
     */
    private void
    removeAIRSurfaceViewOverride()
    {
        if (shouldOverrideAIRSurfaceView())
        {
            View asView = FREUtils.getAIRWindowSurfaceView( _extContext.getActivity() );
            if (asView != null)
            {
                asView.setOnSystemUiVisibilityChangeListener( null );
            }
        }
    }


    /**
     * Resets the AIR surface view's flags to 0 after every change it reports, so only the decor
     * view's flags shape the bars. Exceptions are printed and do not propagate.
     */
    private final View.OnSystemUiVisibilityChangeListener _airSurfaceViewVisibilityChangeListener = new View.OnSystemUiVisibilityChangeListener()
    {
        @Override
        public void onSystemUiVisibilityChange( int visibility )
        {
            try
            {
                Logger.d( TAG, "ASV::onSystemUiVisibilityChange::OVERRIDE" );
                View asView = FREUtils.getAIRWindowSurfaceView( _extContext.getActivity() );
                if (asView != null)
                {
                    asView.setSystemUiVisibility( 0 );
                }
            }
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
    };


}
