/*
 * Implements the screen-recording interface for Google Play Games, with isSupported returning
 * false, so checkAvailability, start and stop all report false and no recording begins. Sign-in
 * handling forwards to checkAvailability. An OK activity result for RC_SCREEN_RECORDING calls
 * startTimer, which returns at once while support is reported as absent. Exceptions raised in
 * dispose, checkAvailability and start go to Errors.handleException instead of to the caller, and
 * checkAvailability and start then return false.
 */
package com.elsarix.extension.gameservices.services.googleplay.recording;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.services.IScreenRecording;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.google.android.gms.games.VideosClient;
import com.google.android.gms.games.video.CaptureState;

public class GooglePlayScreenRecording
	extends ActivityStateListener
	implements IScreenRecording
{
    /**
     * Generic TAG for logging
     */
    public static final String TAG = GooglePlayScreenRecording.class.getSimpleName();


    public GooglePlayScreenRecording( IExtensionContext extContext )
    {
        _extContext = extContext;
    }
	
	
	public void dispose( )
    {
        try
        {
            // Any exception from the support check is passed to Errors.handleException rather than
            // escaping dispose.
            if (isSupported())
            {
            }
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }
    }


    private final IExtensionContext _extContext;

    private boolean _available = false;

    private VideosClient.OnCaptureOverlayStateListener _listener;

    private CaptureState _currentState = null;


    //
    // signin
    //

    public void handleSignIn()
    {
        // Availability is rechecked after sign-in; the boolean result is discarded here.
        checkAvailability();
    }


    @Override
    public boolean isSupported()
    {
        return false;
    }




    // availability
    /////////////////////////////////////////////////////////////

    @Override
    public boolean checkAvailability()
    {
        Logger.d( TAG, "checkAvailability()" );
        // Both the error path and the normal path return false, so the caller cannot tell a
        // failure from an unavailable service.
        try
        {
            if (isSupported())
            {

            }
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
            return false;
        }
        return false;

    }




    // start recording
    ////////////////////////////////////////////////////////////////////

    @Override
    public boolean start()
    {
        Logger.d( TAG, "start()" );

        // Same pattern as checkAvailability: an exception and the normal path both yield false.
        try
        {
            if (isSupported())
            {

            }
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
            return false;
        }
        return false;
    }




    // stop recording
    ////////////////////////////////////////////////////////////////////


    @Override
    public boolean stop()
    {
        Logger.d( TAG, "stop()" );

        // Returns false without touching any state.
        return false;
    }




    // util
    ////////////////////////////////////////////////////////////////////

    private Handler _handler = null;
    private Runnable _task = null;

    private void startTimer()
    {
        Logger.d( TAG, "startTimer()" );
        // With isSupported returning false, this guard makes startTimer return straight after
        // logging.
        if (!isSupported())
        {
            return;
        }
    }


    /**
     * Request code that onActivityResult matches before acting on a result.
     */
    public static final int RC_SCREEN_RECORDING = 54433980;


    /**
     * Activity result callback
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        if (requestCode == RC_SCREEN_RECORDING)
        {
            Logger.d( TAG, "onActivityResult( %d,  %d, ... )", requestCode, resultCode );
            // Only RESULT_OK leads to startTimer; any other result code for this request is
            // ignored.
            if (resultCode == Activity.RESULT_OK)
            {
                startTimer();
            }
        }
    }



}
