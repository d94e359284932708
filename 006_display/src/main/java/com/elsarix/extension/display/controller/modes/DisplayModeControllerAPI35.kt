/*
 * Applies display modes, cutout layout modes and system bar icon styles to the activity's window,
 * and reports changes to the night-mode setting. Each public setter builds its window work as a
 * Callable and hands it to UiThreadSyncRunner.runOnUiThreadSync with the activity. The setter
 * returns that call's Boolean. Bar styles are stored in fields before use, so onResume can apply
 * them again. The light or dark style read at construction is compared on each resume, and a
 * "userinterfacestyle_changed" event is dispatched when it differs.
 */
package com.elsarix.extension.display.controller.modes

import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
import android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
import android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat.Type.navigationBars
import androidx.core.view.WindowInsetsCompat.Type.statusBars
import androidx.core.view.WindowInsetsCompat.Type.systemBars
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
import androidx.core.view.WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
import com.elsarix.core.ActivityStateListener
import com.elsarix.core.utils.IActivityResultExtensionContext
import com.elsarix.extension.display.controller.UiThreadSyncRunner
import com.elsarix.extension.display.events.UserInterfaceStyleEvent
import com.elsarix.extension.display.utils.Logger
import java.util.concurrent.Callable

/**
 * The constructor registers this object for activity state callbacks, so onResume is called from
 * then on.
 */
class DisplayModeControllerAPI35(extContext: IActivityResultExtensionContext, fullscreenFlag: Boolean ) :
    ActivityStateListener(), DisplayModeController
{
    companion object
    {
        private const val TAG = "DisplayModeControllerAPI35"
    }

    ///////////////////////////////////////////
    //
    //  VARIABLES
    //
    ///////////////////////////////////////////

    private val _extContext: IActivityResultExtensionContext
    private var _handler: Handler = Handler(Looper.getMainLooper())
    private val _fullscreenFlag: Boolean

    // UNSPECIFIED (-1) means the setter has never been called, and onResume skips re-applying that
    // bar.
    private var _statusBarStyle = StatusBarStyle.UNSPECIFIED
    private var _navigationBarStyle = NavigationBarStyle.UNSPECIFIED
    // Last style reported. onResume compares against it, so only a real change dispatches an
    // event.
    private var _userInterfaceStyle = UserInterfaceStyle.UNSPECIFIED


    ///////////////////////////////////////////
    //
    //  CONSTRUCTOR
    //
    ///////////////////////////////////////////

    init
    {
        Logger.d(TAG, "DisplayModeControllerAPI35()")

        _extContext = extContext
        _extContext.registerActivityStateListener(this)

        _userInterfaceStyle = userInterfaceStyle()

        this._fullscreenFlag = fullscreenFlag

    }


    ///////////////////////////////////////////
    //
    //  PUBLIC API
    //
    ///////////////////////////////////////////


    /**
     *  Set the display mode
     *
     *  @param mode One of DisplayMode
     *  @param layoutMode One of LayoutMode, applied before the display mode
     */
    override fun setDisplayMode(mode: String?, layoutMode: String?): Boolean
    {
        Logger.d(TAG, "setDisplayMode( %s, %s )", mode, layoutMode ?: "null")


        // Set the layout mode first
        if (layoutMode != null)
        {
            // The layout mode runs first. FULLSCREEN, IMMERSIVE and NORMAL then set their own
            // cutout mode, so for those the layoutMode argument is overridden. For example,
            // ("immersive", "cutout_never") ends with CUTOUT_ALWAYS.
            setLayoutMode(layoutMode)
        }

        return UiThreadSyncRunner.runOnUiThreadSync(_extContext.activity, Callable {
            val window = _extContext.activity.window

            val controller = WindowInsetsControllerCompat(window, window.decorView)

            // A null or unmatched mode, including DisplayMode.DEFAULT, leaves the bars as they are
            // and still returns true.
            if (mode != null)
            {
                when (mode) {
                    // Every bar is shown first and then the status bar is hidden again. The net
                    // result is a visible navigation bar and a hidden status bar.
                    DisplayMode.FULLSCREEN -> {
                        controller.systemBarsBehavior = BEHAVIOR_DEFAULT
                        controller.show(systemBars())
                        controller.show(navigationBars())
                        controller.hide(statusBars())
                        setLayoutMode(LayoutMode.CUTOUT_ALWAYS)
                    }

                    DisplayMode.IMMERSIVE -> {
                        // Hidden bars can be brought back for a moment by a swipe and then hide
                        // again.
                        controller.systemBarsBehavior = BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                        controller.hide(systemBars())
                        setLayoutMode(LayoutMode.CUTOUT_ALWAYS)
                    }

                    DisplayMode.NORMAL -> {
                        controller.systemBarsBehavior = BEHAVIOR_DEFAULT
                        controller.show(systemBars())
                        setLayoutMode(LayoutMode.CUTOUT_NEVER)
                    }
                }
            }

            true
        })
    }


    override fun setLayoutMode(mode: String): Boolean
    {
        Logger.d(TAG, "setLayoutMode( %s )", mode)
        return UiThreadSyncRunner.runOnUiThreadSync(_extContext.activity, Callable {
                // Below API 28 the window is not touched and the method returns false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                {

                    val cutoutMode = when (mode) {
                        LayoutMode.CUTOUT_SHORT_EDGES -> {
                            LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                        }

                        LayoutMode.CUTOUT_NEVER -> {
                            LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
                        }

                        // API 30 and up get ALWAYS. API 28 and 29 fall back to SHORT_EDGES.
                        LayoutMode.CUTOUT_ALWAYS -> {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                            } else {
                                LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                            }
                        }

                        else -> {
                            // Any other string, such as CUTOUT_DEFAULT or a typo, maps to the
                            // platform default.
                            LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
                        }
                    }

                    // The attributes are read, changed and assigned back. Assigning them to the
                    // window is what applies the new cutout mode.
                    val attributes = _extContext.activity.window.attributes
                    attributes.layoutInDisplayCutoutMode = cutoutMode
                    _extContext.activity.window.attributes = attributes

                    return@Callable true
                }

                false

                }
            )
    }



    override fun setStatusBarStyle(style: Int): Boolean
    {
        Logger.d(TAG, "setStatusBarStyle( %d )", style)

        // Stored before the UI work, so onResume re-applies this value even when the call returned
        // false.
        _statusBarStyle = style

        return UiThreadSyncRunner.runOnUiThreadSync(_extContext.activity, Callable {

            val window = _extContext.activity.window

            val controller = WindowInsetsControllerCompat(window, window.decorView)


            // These flags and the edge-to-edge setting are applied for every style and API level,
            // even when the result is false. App content then draws behind the system bars.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            WindowCompat.setDecorFitsSystemWindows(window, false)


            // DARK (4) turns on light-appearance bars, which gives dark icons for a light
            // background. LIGHT (3) and DEFAULT (0) both turn it off.
            if (style == StatusBarStyle.DARK)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    controller.isAppearanceLightStatusBars = true
                    return@Callable true
                }
            }
            else
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    controller.isAppearanceLightStatusBars = false
                    return@Callable true
                }
            }

            // Reached only below API 23, where the icon appearance is not changed.
            false

        })
    }


    override fun setNavigationBarStyle(style: Int): Boolean
    {
        Logger.d(TAG, "setNavigationBarStyle( %d )", style)

        // Stored for onResume in the same way as the status bar style.
        _navigationBarStyle = style

        return UiThreadSyncRunner.runOnUiThreadSync(_extContext.activity, Callable {

            val window = _extContext.activity.window

            val controller = WindowInsetsControllerCompat(window, window.decorView)

            // NavigationBarStyle.DARK is 2, not 4, so the status bar constants can't be passed
            // here.
            if (style == NavigationBarStyle.DARK)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    controller.isAppearanceLightNavigationBars = true
                    return@Callable true
                }
            }
            else
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    controller.isAppearanceLightNavigationBars = false
                    return@Callable true
                }
            }
            
            // Reached only below API 23.
            false
            
        })
    }



    override fun userInterfaceStyle(): String
    {
        Logger.d(TAG, "userInterfaceStyle()")
        // Only API 29 and above read the night-mode bits of the configuration.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
        {
            // Masking uiMode keeps only the night bits. A value outside these three cases falls
            // through to LIGHT.
            when (_extContext.activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
            {
                Configuration.UI_MODE_NIGHT_YES -> return UserInterfaceStyle.DARK
                Configuration.UI_MODE_NIGHT_NO -> return UserInterfaceStyle.LIGHT
                Configuration.UI_MODE_NIGHT_UNDEFINED -> return UserInterfaceStyle.UNSPECIFIED
            }
        }

        // Used on API 28 and below, and for unmatched night bits.
        return UserInterfaceStyle.LIGHT
    }




    ///////////////////////////////////////////
    //
    //  ACTIVITY STATE LISTENER
    //
    ///////////////////////////////////////////


    override fun onResume()
    {
        Logger.d(TAG, "onResume()")
        // Re-applies only the styles that were set earlier, each through its own UI-thread call.
        if (_statusBarStyle != StatusBarStyle.UNSPECIFIED)
        {
            setStatusBarStyle(_statusBarStyle)
        }
        if (_navigationBarStyle != NavigationBarStyle.UNSPECIFIED)
        {
            setNavigationBarStyle(_navigationBarStyle)
        }
        // userInterfaceStyle() is read again after the comparison, so the cached value and the
        // event carry the style read on that second call.
        if (_userInterfaceStyle != userInterfaceStyle())
        {
            _userInterfaceStyle = userInterfaceStyle()
            _extContext.dispatchEvent(
                "userinterfacestyle_changed",
                UserInterfaceStyleEvent.formatForEvent(_userInterfaceStyle)
            )
        }
    }
}
