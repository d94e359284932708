/*
 * Holds at most one game-service backend, chosen at runtime from a config string, and forwards
 * sign-in, player, UI and activity lifecycle calls to it. initialiseService checks the config
 * against the Service constants, builds the matching backend with the stored extension context,
 * and passes it the config. The backend stays in the service field even when its own
 * initialisation returns false. Each forwarding method returns false or null, or does nothing,
 * while no backend exists. dispose clears the field so initialisation can run again.
 */
package com.elsarix.extension.gameservices.services;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.services.googleplay.GooglePlayGameService;
import com.elsarix.extension.gameservices.services.googleplay.GooglePlayGameServiceAvailability;
import com.elsarix.extension.gameservices.services.huawei.HuaweiGameService;
import com.elsarix.extension.gameservices.services.huawei.HuaweiGameServiceAvailability;
import com.elsarix.extension.gameservices.utils.Logger;

public class GameServicesManager extends ActivityStateListener

{
    public static String TAG = GameServicesManager.class.getSimpleName();


    ///
    /// Static features
    ///

    public static boolean isSupported()
    {
        // Returns true unconditionally, so the first guard in initialiseService never rejects a
        // call.
        return true;
    }


    public boolean isGooglePlayGamesInstalled()
    {
        // Reads the activity from the context given to the constructor, so this only works on a
        // manager built with a usable context.
        return GooglePlayGameServiceAvailability.isGooglePlayGamesAvailable( _extContext.getActivity() );
    }


    /**
     * Specifically for checking if a particular service is supported
     *
     * @param service    The service to check the availability of
     *
     * @return TRUE if the service is supported
     */
    public boolean isServiceSupported( String service )
    {
        // Calling equals on the constant means a null argument falls through to false instead of
        // throwing.
        if (Service.GOOGLE_PLAY_GAME_SERVICES.equals( service ))
        {
            return GooglePlayGameServiceAvailability.isSupported();
        }
        else if (Service.HUAWEI_GAME_SERVICE.equals( service ))
        {
            return HuaweiGameServiceAvailability.isSupported();
        }
        // Any other string is reported unsupported, including IOS_GAME_CENTER and
        // AMAZON_GAME_CIRCLE.
        return false;
    }



    ///
    /// Variables
    ///

    public IGameService     service = null;
    /**
     * Set only after every guard in initialiseService passes; dispose leaves it in place.
     */
    public Service          serviceConfig = null;


    private IActivityResultExtensionContext   _extContext = null;



    ///
    /// Initialisation
    ///

    public GameServicesManager( IActivityResultExtensionContext extContext )
    {
        super();

        _extContext = extContext;
    }


    public boolean isInitialised()
    {
        // True once a backend object has been created, whether or not its own initialiseService
        // succeeded.
        return (service != null);
    }


    ///
    /// Service interface methods
    ///

    public boolean initialiseService( Service config )
    {
        // config is dereferenced here before any guard, so a null config throws.
        Logger.d( TAG, "initialiseService( %s )", config.service );
        if (!isSupported())
        {
            Logger.d( TAG, "initialiseService(): NOT SUPPORTED" );
            return false;
        }

        // A second call is refused; to switch backends, call dispose first.
        if (isInitialised())
        {
            Logger.d( TAG, "initialiseService(): ALREADY INITIALISED" );
            return false;
        }

        if (! isServiceSupported( config.service ))
        {
            Logger.d( TAG, "initialiseService(): SERVICE NOT SUPPORTED" );
            return false;
        }
        // The config is kept before the backend is built, so it stays stored even if
        // initialisation then fails.
        serviceConfig = config;


        if (Service.GOOGLE_PLAY_GAME_SERVICES.equals( serviceConfig.service ))
        {
            service = new GooglePlayGameService( _extContext );
        }
        else if (Service.HUAWEI_GAME_SERVICE.equals( serviceConfig.service ))
        {
            service = new HuaweiGameService(_extContext);
        }

        // Both supported strings create a backend above, so this returns false only when neither
        // branch matched.
        if (service == null) return false;

        // The backend's own result is returned, but the backend is kept either way. After a failed
        // start, isInitialised is true and repeat calls are refused until dispose.
        return service.initialiseService( serviceConfig );
    }


    public void dispose()
    {
        if ( isInitialised() )
        {
            service.dispose();
            // Clearing the field makes isInitialised false again and lets every forwarding method
            // take its no-backend path.
            service = null;
        }
    }


    public boolean isSignedIn()
    {
        if (service != null)
        {
            return service.isSignedIn();
        }
        return false;
    }


    public boolean signIn( boolean silently )
    {
        Logger.d( TAG, "signIn()" );
        if (service != null)
        {
            return service.signIn( silently );
        }
        Logger.d( TAG, "signIn(): Not yet initialised" );
        return false;
    }


    public boolean signOut()
    {
        Logger.d( TAG, "signOut()" );
        if (service != null)
        {
            return service.signOut();
        }
        return false;
    }


    public boolean disconnect()
    {
        Logger.d( TAG, "disconnect()" );
        if (service != null)
        {
            return service.disconnect();
        }
        return false;
    }


    public Player getPlayer()
    {
        Logger.d( TAG, "getPlayer()" );
        if (service != null)
        {
            return service.getPlayer();
        }
        return null;
    }



    public boolean loadPlayerIcon( Player player )
    {
        // A null player returns false without reaching the backend.
        if (service != null && player != null)
        {
            return service.loadPlayerIcon( player );
        }
        return false;
    }


    public boolean showUI( String ui )
    {
        if (service != null)
        {
            return service.showUI( ui );
        }
        return false;
    }




    public boolean register()
    {
        if (service != null)
        {
            return service.register();
        }
        return false;
    }




    ///
    /// Activity Life Cycle methods
    ///

    @Override
    public void onStart()
    {
        // Lifecycle callbacks that arrive before a backend exists are dropped, not queued.
        if (service != null)
            service.onStart();
    }


    @Override
    public void onStop()
    {
        if (service != null)
            service.onStop();
    }


    @Override
    public void onPause()
    {
        if (service != null)
            service.onPause();
    }


    @Override
    public void onResume()
    {
        if (service != null)
            service.onResume();
    }

    @Override
    public void onDestroy()
    {
        if (service != null)
            service.onDestroy();
    }


    @Override
    public void onRestart()
    {
        if (service != null)
            service.onRestart();
    }


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Activity results are passed on unchanged, and only while a backend exists.
        if (service != null)
            service.onActivityResult( requestCode, resultCode, data );
    }


}
