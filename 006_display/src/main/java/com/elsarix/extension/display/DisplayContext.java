/*
 * Connects the Adobe AIR runtime to the display features. The constructor registers this context
 * with the process-wide AndroidActivityWrapper for activity results and lifecycle changes.
 * getFunctions maps ActionScript call names to FREFunction objects, and those objects reach the
 * DisplayController through controller(). The controller is created lazily and then added to
 * _listeners. From then on, each wrapper callback (state change, configuration change, activity
 * result) is fanned out to every registered listener in the order it was added. dispose undoes the
 * registration and releases the controller.
 */
package com.elsarix.extension.display;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.IActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.display.controller.DisplayController;
import com.elsarix.extension.display.functions.GetDisplayMetricsFunction;
import com.elsarix.extension.display.functions.ImplementationFunction;
import com.elsarix.extension.display.functions.InitFunction;
import com.elsarix.extension.display.functions.IsSupportedFunction;
import com.elsarix.extension.display.functions.SetDisplayModeFunction;
import com.elsarix.extension.display.functions.SetNavigationBarStyleFunction;
import com.elsarix.extension.display.functions.SetStatusBarStyleFunction;
import com.elsarix.extension.display.functions.UserInterfaceStyleFunction;
import com.elsarix.extension.display.functions.VersionFunction;
import com.elsarix.extension.display.functions.insets.GetDisplayCutoutFunction;
import com.elsarix.extension.display.functions.insets.GetSafeAreaFunction;
import com.elsarix.extension.display.functions.keyboard.ShowFunction;
import com.elsarix.extension.display.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DisplayContext
        extends FREContext
        implements IActivityResultExtensionContext, ActivityResultCallback, StateChangeCallback
{
    public static final String TAG = DisplayContext.class.getSimpleName();


    /**
     * Kept so that dispose can unregister this context from the same wrapper instance it
     * registered with.
     */
    private AndroidActivityWrapper _aaw;

    /**
     * Stays null until the first controller() call, so dispose only disposes a controller that was
     * actually created.
     */
    private DisplayController _controller = null;

    /**
     * The fan-out targets for wrapper callbacks. dispose sets this to null.
     */
    private ArrayList<IActivityStateListener> _listeners;


    /**
     * Registration happens at construction, so the wrapper starts calling this context before any
     * ActionScript function runs.
     */
    public DisplayContext()
    {
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        _aaw.addActivityResultListener( this );
        _aaw.addActivityStateChangeListner( this );

        _listeners = new ArrayList<IActivityStateListener>();
    }

    @Override
    public void dispose()
    {
        // Listeners are cleared first, then the wrapper callbacks are removed, then the controller
        // is disposed. Each step is guarded by a null check, so a second dispose call does
        // nothing.
        if (_listeners != null)
        {
            _listeners.clear();
            _listeners = null;
        }

        if (_aaw != null)
        {
            _aaw.removeActivityResultListener( this );
            _aaw.removeActivityStateChangeListner( this );
            _aaw = null;
        }

        if ( _controller != null )
        {
            _controller.dispose();
            _controller = null;
        }
    }


    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // A new map with new function instances is built on each call. The string keys are the
        // names ActionScript uses with call().
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        // utils.core

        functionMap.put( "isSupported",         new IsSupportedFunction() );
        functionMap.put( "version",             new VersionFunction() );
        functionMap.put( "implementation",      new ImplementationFunction() );

        // utils.extension

        functionMap.put( "init",                        new InitFunction() );

        functionMap.put( "getDisplayMetrics",           new GetDisplayMetricsFunction() );

        functionMap.put( "setDisplayMode",              new SetDisplayModeFunction() );

        functionMap.put( "setStatusBarStyle",           new SetStatusBarStyleFunction() );

        functionMap.put( "setNavigationBarStyle",       new SetNavigationBarStyleFunction() );

        functionMap.put( "userInterfaceStyle",          new UserInterfaceStyleFunction() );

        // insets

        functionMap.put( "insets_getDisplayCutout",     new GetDisplayCutoutFunction() );
        functionMap.put( "insets_getSafeArea",          new GetSafeAreaFunction() );

        // keyboard

        functionMap.put( "keyboard_show", new ShowFunction() );

        return functionMap;
    }

    /**
     * The controller becomes a lifecycle listener only here. Lifecycle or result events that
     * arrive before any function calls controller() never reach it.
     */
    public DisplayController controller()
    {
        if ( _controller == null )
        {
            _controller = new DisplayController( this );
            registerActivityStateListener( _controller );
        }
        return _controller;
    }

    /**
     * Each listener receives the same request code, result code and Intent.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        for (IActivityStateListener listener : _listeners)
        {
            listener.onActivityResult( requestCode, resultCode, data );
        }
    }

    @Override
    public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state)
    {
        Logger.d( TAG, "onActivityStateChanged()" );
        for (IActivityStateListener listener : _listeners)
        {
            // Each listener is switched on the same state. Example: RESUMED calls onResume on
            // every listener. States not in these six cases are ignored.
            switch (state)
            {
                case STARTED:
                    listener.onStart();
                    break;

                case STOPPED:
                    listener.onStop();
                    break;

                case PAUSED:
                    listener.onPause();
                    break;

                case RESTARTED:
                    listener.onRestart();
                    break;

                case DESTROYED:
                    listener.onDestroy();
                    break;

                case RESUMED:
                    listener.onResume();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged( Configuration configuration )
    {
        Logger.d( TAG, "onConfigurationChanged()" );
        for (IActivityStateListener listener : _listeners)
        {
            listener.onConfigurationChanged( configuration );
        }
    }

    // IExtensionContext

    /**
     * Dispatches the messages using the ExtensionContext.
     */
    @Override
    public void dispatchEvent(final String code, final String data)
    {
        try
        {
            dispatchStatusEventAsync( code, data );
        }
        catch (Exception e)
        {
        }
    }

    public void startActivityForResult(final Intent intent, final int requestCode)
    {
        try
        {
            // The launch goes directly through the AIR activity. The result comes back through the
            // wrapper to onActivityResult, which was registered in the constructor.
            getActivity().startActivityForResult( intent, requestCode );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void registerActivityStateListener(ActivityStateListener activityStateListener)
    {
        try
        {
            // The contains check relies on equals. Registering the same listener twice still means
            // one callback per event.
            if (!_listeners.contains( activityStateListener ))
            {
                _listeners.add(activityStateListener);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void unregisterActivityStateListener(ActivityStateListener activityStateListener)
    {
        try
        {
            // Removes only the first equal entry. Removing a listener that is absent does nothing.
            if (_listeners.contains( activityStateListener ))
            {
                _listeners.remove(activityStateListener);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
