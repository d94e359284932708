/*
 * Backs the display extension's functions: each public method answers one call. It either reads
 * window metrics and insets from the context's activity, or forwards to a mode controller or a
 * keyboard controller it creates on demand. The mode controller is built only by init, and the
 * mode and style methods throw IllegalStateException until then. The keyboard controller is
 * created on the first keyboard() call. dispose drops both references, so a later init or
 * keyboard() builds fresh instances.
 */
package com.elsarix.extension.display.controller;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;

import androidx.core.graphics.Insets;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.display.Display;
import com.elsarix.extension.display.controller.keyboard.KeyboardController;
import com.elsarix.extension.display.controller.modes.DisplayModeController;
import com.elsarix.extension.display.controller.modes.DisplayModeControllerAPI19;
import com.elsarix.extension.display.controller.modes.DisplayModeControllerAPI35;
import com.elsarix.extension.display.utils.Logger;

/**
 * Everything the functions do goes through here. The mode controller (built by init) and the
 * keyboard controller register themselves with the context, so they receive the activity's
 * lifecycle from it directly.
 */
public class DisplayController extends ActivityStateListener
{
    private static final String TAG = DisplayController.class.getSimpleName();


    //
    //  Variables:

    private IActivityResultExtensionContext _extContext;

    /**
     * Null until init, and null again after dispose.
     */
    private DisplayModeController _displayModeController = null;

    private KeyboardController _keyboardController = null;


    //
    //  Constructor:

    public DisplayController( IActivityResultExtensionContext extContext )
    {
        _extContext = extContext;
    }


    public void dispose()
    {
        // dispose may run before either controller exists, hence the null checks.
        if (_keyboardController != null)
        {
            _keyboardController.dispose();
            _keyboardController = null;
        }
        // instanceof is false for null and for the API 35 controller, so only an API 19 controller
        // gets a dispose call here.
        if (_displayModeController instanceof DisplayModeControllerAPI19)
        {
            ((DisplayModeControllerAPI19) _displayModeController).dispose();
        }
        _displayModeController = null;
    }


    //
    //  API:

    public boolean isSupported()
    {
        // KITKAT is API 19, the lowest version the API 19 mode controller is named for.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }


    public String version()
    {
        return Display.VERSION;
    }


    /**
     * Builds the mode controller for this Android version, once: DisplayModeControllerAPI35 from
     * Android 15 on, DisplayModeControllerAPI19 below.
     */
    public void init( boolean fullscreenFlag )
    {
        Logger.d( TAG, "init( %b )", fullscreenFlag );
        // Repeated init calls keep the first controller, so a later fullscreenFlag has no effect
        // until dispose clears it.
        if (_displayModeController != null) return;
        // VANILLA_ICE_CREAM is API 35 (Android 15).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
        {
            _displayModeController = new DisplayModeControllerAPI35( _extContext, fullscreenFlag );
        }
        else
        {
            _displayModeController = new DisplayModeControllerAPI19( _extContext, fullscreenFlag );
        }
    }


    public DisplayMetrics getDisplayMetrics()
    {
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        // getRealMetrics fills the platform object, whose fields are copied into the extension's
        // own DisplayMetrics so they can be serialized to JSON. Under Robolectric's default
        // display this gives 320 by 470 at density 1.0.
        _extContext.getActivity().getWindowManager().getDefaultDisplay().getRealMetrics( metrics );

        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics.widthPixels = metrics.widthPixels;
        displayMetrics.heightPixels = metrics.heightPixels;
        displayMetrics.density = metrics.density;
        displayMetrics.densityDpi = metrics.densityDpi;
        displayMetrics.xdpi = metrics.xdpi;
        displayMetrics.ydpi = metrics.ydpi;
        return displayMetrics;
    }


    //
    //  Display modes and styles:

    public boolean setDisplayMode( String displayMode, String layoutMode )
    {
        return modes().setDisplayMode( displayMode, layoutMode );
    }

    public boolean setStatusBarStyle( int style )
    {
        return modes().setStatusBarStyle( style );
    }

    public boolean setNavigationBarStyle( int style )
    {
        return modes().setNavigationBarStyle( style );
    }

    public String userInterfaceStyle()
    {
        return modes().userInterfaceStyle();
    }

    private DisplayModeController modes()
    {
        // The exception message becomes what the caller sees: the function layer reports it as an
        // "extension:error" event and returns null.
        if (_displayModeController == null)
        {
            throw new IllegalStateException( "init has not been called" );
        }
        return _displayModeController;
    }


    //
    //  Insets:

    /**
     * The cutout of the window's insets; without a cutout (or insets) all values are 0.
     */
    public DisplayCutout getDisplayCutout()
    {
        DisplayCutout displayCutout = new DisplayCutout();
        WindowInsetsCompat insets = rootWindowInsets();
        // getRootWindowInsets gives null while the decor view is not attached, and a window
        // without a cutout gives a null cutout. Both cases leave every value at 0 and the rect
        // list empty.
        DisplayCutoutCompat cutout = (insets == null) ? null : insets.getDisplayCutout();
        if (cutout != null)
        {
            displayCutout.safeInsetTop = cutout.getSafeInsetTop();
            displayCutout.safeInsetBottom = cutout.getSafeInsetBottom();
            displayCutout.safeInsetLeft = cutout.getSafeInsetLeft();
            displayCutout.safeInsetRight = cutout.getSafeInsetRight();
            for (Rect rect : cutout.getBoundingRects())
            {
                displayCutout.boundingRects.add( rect );
            }
        }
        return displayCutout;
    }


    /**
     * The area the system bars and the cutout leave free, as insets from each edge.
     */
    public Insets getSafeArea()
    {
        WindowInsetsCompat insets = rootWindowInsets();
        if (insets == null) return Insets.NONE;
        // Combines the system bar and cutout insets per edge. A status bar 24 high and a notch 30
        // high give top 30; a navigation bar 48 high gives bottom 48.
        return insets.getInsets( WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout() );
    }


    private WindowInsetsCompat rootWindowInsets()
    {
        Activity activity = _extContext.getActivity();
        return ViewCompat.getRootWindowInsets( activity.getWindow().getDecorView() );
    }


    //
    //  Keyboard:

    public KeyboardController keyboard()
    {
        // Created on first use and kept until dispose.
        if (_keyboardController == null)
        {
            _keyboardController = new KeyboardController( _extContext );
        }
        return _keyboardController;
    }

}
