/*
 * Gives Unity the same display features as the AIR context, through a lazily created singleton.
 * The constructor builds a DisplayController, which registers itself in this object's listener
 * list. Activity results are fanned out to that list. Activities are launched through
 * DispatchActivity, with this object set as its static result handler. Events go to Unity as JSON
 * through UnitySendMessage.
 */
package com.elsarix.extension.display;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.activities.DispatchActivity;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.core.utils.IActivityResultHandler;
import com.elsarix.extension.display.controller.DisplayController;
import com.elsarix.extension.display.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONObject;

public class DisplayUnityPlugin implements
        IActivityResultExtensionContext,
        IActivityResultHandler
{
    private static final String TAG = DisplayUnityPlugin.class.getSimpleName();

    //
    //  Instance:

    private static DisplayUnityPlugin   _instance   = null;

    /**
     * Only the first call creates the instance and stores it in Display.context. Building a
     * DisplayUnityPlugin with new leaves Display.context unchanged.
     */
    public static DisplayUnityPlugin instance()
    {
        if ( _instance == null )
        {
            _instance = new DisplayUnityPlugin();
            Display.context = _instance;
        }
        return _instance;
    }


    //
    //  Variables:

    private DisplayController _controller = null;
    /**
     * Lazily builds the controller and registers it as a listener. Later calls return the same
     * controller.
     */
    private DisplayController controller()
    {
        if ( _controller == null )
        {
            _controller = new DisplayController( this );
            registerActivityStateListener( _controller );
        }
        return _controller;
    }


    private ArrayList<ActivityStateListener> _listeners;


    //
    //  Constructor:

    public DisplayUnityPlugin()
    {
        // The list must exist before controller() runs, because controller() adds the new
        // controller to it.
        _listeners = new ArrayList<>();
        controller();
    }


    //
    //  API:

    /***
     * Check if the extension is supported on this platform
     *
     * @return Is supported
     */
    public static boolean isSupported()
    {
        Logger.d( TAG, "isSupported()" );
        // Being static, this call creates the singleton if needed, along with its controller.
        return instance().controller().isSupported();
    }

    public String implementation()
    {
        Logger.d( TAG, "implementation()" );
        return Display.IMPLEMENTATION;
    }

    public String version()
    {
        Logger.d( TAG, "version()" );
        return Display.VERSION;
    }



    // Dispatches the messages as JSON to the Unity "Dispatch" handler.
    public void dispatchEvent(final String code, final String data)
    {
        try
        {
            // A null code or data becomes an empty string. Example: code "x" with null data sends
            // {"code":"x","data":""}.
            JSONObject messageObject = new JSONObject();
            messageObject.put( "code", (code == null) ? "" : code );
            messageObject.put( "data", (data == null) ? "" : data );

            // The message targets the object named by Display.ID and calls its Dispatch method.
            UnityPlayer.UnitySendMessage( Display.ID, "Dispatch", messageObject.toString() );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    // The current Unity activity.
    public Activity getActivity()
    {
        return UnityPlayer.currentActivity;
    }



    public void startActivityForResult(final Intent intent, final int requestCode)
    {
        try
        {
            // The handler is assigned before the activity starts, so it is already set when
            // DispatchActivity runs.
            DispatchActivity.resultHandler = this;

            Intent i = new Intent( getActivity(), DispatchActivity.class );
            // The caller's intent travels as EXTRA_INTENT inside the DispatchActivity intent, and
            // the request code travels under "extraRequestCode".
            i.putExtra( Intent.EXTRA_INTENT, intent );
            i.putExtra( "extraRequestCode", requestCode );
            getActivity().startActivity( i );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    public void registerActivityStateListener(ActivityStateListener activityStateListener)
    {
        try
        {
            // Duplicates are detected with equals and skipped.
            if (_listeners.contains( activityStateListener ) == false)
            {
                _listeners.add( activityStateListener );
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void unregisterActivityStateListener(ActivityStateListener activityStateListener)
    {
        try
        {
            if (_listeners.contains( activityStateListener ))
            {
                _listeners.remove( activityStateListener );
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        try
        {
            // Any Throwable from a listener ends the loop, so listeners after it miss that result.
            for (ActivityStateListener listener : _listeners)
            {
                listener.onActivityResult( requestCode, resultCode, data );
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

}
