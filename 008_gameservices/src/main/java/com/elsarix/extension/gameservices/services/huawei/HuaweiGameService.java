/*
 * Connects the extension to Huawei Mobile Services games. initialiseService sets up AppGallery
 * Connect from a bundled config file if one exists, initialises the JOS apps client, checks for a
 * current player to set the signed-in flag, and then dispatches "initialised". signIn either
 * starts the Huawei ID sign-in activity, whose result arrives in onActivityResult, or runs a
 * silent sign-in. Both paths pass a successful account to completeSignInProcess, which fetches the
 * game player, stores it and dispatches "signin:success". _isSignedIn, _authAccount and _player
 * change only inside asynchronous task callbacks, so outcomes reach the caller as events, not as
 * return values.
 */
package com.elsarix.extension.gameservices.services.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.events.GameServicesEvent;
import com.elsarix.extension.gameservices.events.PlayerEvent;
import com.elsarix.extension.gameservices.services.IAchievements;
import com.elsarix.extension.gameservices.services.IAuthUtil;
import com.elsarix.extension.gameservices.services.IGameService;
import com.elsarix.extension.gameservices.services.ILeaderboards;
import com.elsarix.extension.gameservices.services.IPlayers;
import com.elsarix.extension.gameservices.services.IQuests;
import com.elsarix.extension.gameservices.services.ISavedGames;
import com.elsarix.extension.gameservices.services.IScreenRecording;
import com.elsarix.extension.gameservices.services.ITurnBasedMultiplayer;
import com.elsarix.extension.gameservices.services.Service;
import com.elsarix.extension.gameservices.services.huawei.achievements.HuaweiAchievements;
import com.elsarix.extension.gameservices.services.huawei.leaderboards.HuaweiLeaderboards;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AGConnectOptionsBuilder;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.io.IOException;
import java.io.InputStream;

public class HuaweiGameService
        extends ActivityStateListener
        implements IGameService, AntiAddictionCallback
{
    public static final String  TAG = HuaweiGameService.class.getSimpleName();

    /**
     * Tags the sign-in activity launch, so onActivityResult can match the returned result to it.
     */
    public static final int RC_HUAWEI_SIGN_IN_INTENT    = 90302;


    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////
    //
    //  VARIABLES
    //
    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////


    private IActivityResultExtensionContext _extContext;
    private Service                         _service;
    /**
     * Reset to false at the start of each initialiseService call and set true only in the init
     * task's success callback.
     */
    private boolean                         _initialised = false;

    /**
     * Set from the current-player check during init and from each sign-in outcome; signOut and
     * disconnect clear it.
     */
    private boolean             _isSignedIn = false;
    /**
     * Filled together with _player in completeSignInProcess and cleared by sign-out. getPlayer and
     * loadPlayer replace _player but leave this field unchanged.
     */
    private AuthAccount _authAccount;
    private Player      _player;

    /**
     * Both are created on first request and then reused for the rest of this object's life.
     */
    private HuaweiLeaderboards  _leaderboards = null;
    private HuaweiAchievements  _achievements = null;


    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////
    //
    //  INITIALISATION
    //
    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    public HuaweiGameService( IActivityResultExtensionContext extensionContext )
    {
        _extContext = extensionContext;
    }


    /**
     * Builds new parameters from the game default on each call. Sign-in, silent sign-in and
     * sign-out all use them.
     */
    private AccountAuthParams getHuaweiIdParams()
    {
        return new AccountAuthParamsHelper( AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME ).createParams();
    }


    /**
     * Opens the asset and closes it at once, only to test that it exists. Any IOException,
     * including a missing file, prints the stack trace and returns false.
     */
    private boolean configurationFileExists( Context context ){
        try
        {
            InputStream stream = context.getAssets().open("agconnect-services.json");
            stream.close();
            return true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public boolean initialiseService( Service service )
    {
        Logger.d( TAG, "initialiseService()" );
        // Cleared before the asynchronous init starts, so isInitialised reports false until this
        // new init succeeds.
        _initialised    = false;
        _service        = service;

        try
        {
            Context context = _extContext.getActivity();
            HuaweiMobileServicesUtil.setApplication( _extContext.getActivity().getApplication() );

            // If the config file is absent, the AppGallery Connect step is skipped and init goes
            // on with the JOS client alone.
            if( configurationFileExists( context ) )
            {
                // The asset is opened a second time here, and this stream goes to the options
                // builder.
                AGConnectOptionsBuilder builder = new AGConnectOptionsBuilder()
                        .setInputStream(context.getAssets().open("agconnect-services.json"));
                AGConnectInstance.initialize( context, builder );
            }

            AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
            JosAppsClient appsClient = JosApps.getJosAppsClient(_extContext.getActivity());

            ResourceLoaderUtil.setmContext( _extContext.getActivity() );

            // Passing this object as the anti-addiction callback is how onExit gets called.
            @SuppressWarnings("deprecation")
            Task<Void> initTask = appsClient.init( new AppParams( authParams, this ) );
            initTask.addOnSuccessListener( aVoid -> {

                Logger.d( TAG, "initialiseService::onSuccessListener()" );
                _initialised = true;

                // "initialised" is dispatched only after this player check completes, whether or
                // not it succeeds; _isSignedIn records whether it succeeded.
                Games.getPlayersClient( _extContext.getActivity() ).getCurrentPlayer()
                        .addOnCompleteListener( new OnCompleteListener<Player>()
                        {
                            @Override
                            public void onComplete( Task<Player> task )
                            {
                                _isSignedIn = task.isSuccessful();
                                Logger.d( TAG, "initialiseService::getCurrentPlayer(): %b", _isSignedIn );
                                _extContext.dispatchEvent( "initialised", "" );
                            }
                        } );

            })
            .addOnFailureListener( exception -> {

                // On failure, _initialised stays false and "initialised_error" carries the status
                // code taken from the exception together with its message.
                int status = HuaweiGameServiceUtils.getStatusCodeForException( exception );
                Logger.d( TAG, "initialiseService::onFailureListener( [%d:%s] )", status, exception.getMessage() );
                _extContext.dispatchEvent( "initialised_error", GameServicesEvent.formatForErrorEvent( status, exception.getMessage()) );
            });

            // True means only that the init task was started. An exception while setting up, such
            // as failing to open the asset, goes to Errors.handleException and the method returns
            // false.
            return true;
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return false;

    }


    @Override
    public boolean isInitialised()
    {
        return _initialised;
    }


    @Override
    public void dispose()
    {
        // After this call, later calls and any pending task callbacks that read _extContext would
        // find it null, so this should be the last call.
        _extContext = null;
        _service    = null;
    }


    @Override
    public boolean isSignedIn()
    {
        return _isSignedIn;
    }


    @Override
    public boolean signIn( boolean silently )
    {
        Logger.d( TAG, "signIn( %b )", silently );

        Activity activity   = _extContext.getActivity();

        try
        {
            // show the sign-in UI, the result is handled in onActivityResult()
            if( !_isSignedIn && !silently )
            {
                Intent signInIntent = AccountAuthManager.getService( activity, getHuaweiIdParams() ).getSignInIntent();
                _extContext.startActivityForResult( signInIntent, RC_HUAWEI_SIGN_IN_INTENT );
            }
            else
            {
                // request silent sign in, handle success or failure
                Task<AuthAccount> authAccountTask = AccountAuthManager.getService(activity, getHuaweiIdParams()).silentSignIn();
                // Also reached when silently is false but the player is already signed in. For
                // example, signIn(false) after a success runs a silent sign-in and dispatches the
                // sign-in events again.
                authAccountTask
                        .addOnSuccessListener( authAccount -> {

                            Logger.d( TAG, "signIn(silently): Authentication succeeded." );
                            completeSignInProcess( authAccount );

                        } )
                        .addOnFailureListener( e -> {

                            Logger.d( TAG, "signIn(silently): FAILED: %d", HuaweiGameServiceUtils.getStatusCodeForException(e) );
                            // A failed silent sign-in clears the flag even if an earlier sign-in
                            // had succeeded.
                            _isSignedIn = false;
                            _extContext.dispatchEvent( "signin:failed",
                                                       GameServicesEvent.formatForErrorEvent( HuaweiGameServiceUtils.getStatusCodeForException(e), e.getMessage() ) );
                        });
            }

            // True means the request was started; success or failure arrives later as a "signin:"
            // event.
            return true;
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }

        return false;
    }


    private void completeSignInProcess( AuthAccount authAccount )
    {
        Logger.d( TAG, "completeSignInProcess()" );

        PlayersClient playersClient = Games.getPlayersClient(_extContext.getActivity());
        Task<Player> task = playersClient.getGamePlayer();
        task
            .addOnSuccessListener( player -> {
                try
                {
                    Logger.d( TAG, "completeSignInProcess(): SUCCESS" );
                    _authAccount = authAccount;
                    _player = player;
                    Logger.d( TAG, "player: accessToken: %s", (_player.getAccessToken() == null ? "null" : "<redacted>") );
                    Logger.d( TAG, "player: displayName: %s", _player.getDisplayName() );
                    Logger.d( TAG, "player: unionId: %s", _player.getUnionId() );
                    Logger.d( TAG, "player: openId: %s", _player.getOpenId() );
                    Logger.d( TAG, "player: playerId: %s", _player.getPlayerId() );
                    Logger.d( TAG, "player: image: %s", (_player.getHiResImageUri() == null ? "null" : _player.getHiResImageUri().toString()) );
                    Logger.d( TAG, "player: icon: %s", (_player.getIconImageUri() == null ? "null" : _player.getIconImageUri().toString()) );
                    Logger.d( TAG, "player: player sign: %s", _player.getPlayerSign() );
                    Logger.d( TAG, "auth: player sign: %s", (_authAccount == null ? "null" : "<redacted>") );
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Outside the try, so the player still counts as signed in and the success event
                // is still sent if logging throws.
                _isSignedIn = true;
                _extContext.dispatchEvent( "signin:success", "" );
            } )
            .addOnFailureListener( e -> {

                Logger.d( TAG, "completeSignInProcess(): FAILED: %d", HuaweiGameServiceUtils.getStatusCodeForException(e) );
                _isSignedIn = false;
                _extContext.dispatchEvent( "signin:failed",
                        GameServicesEvent.formatForErrorEvent( HuaweiGameServiceUtils.getStatusCodeForException(e), e.getMessage() ) );
            } );
    }


    @Override
    public boolean signOut()
    {
        Logger.d( TAG, "signOut()" );
        // Does nothing and returns false when not signed in. Because addOnCompleteListener is
        // used, the state is cleared and "signout:success" is dispatched even if the Huawei
        // sign-out task fails.
        if (isSignedIn())
        {
            Activity activity   = _extContext.getActivity();
            Task<Void> authAccountTask = AccountAuthManager.getService( activity, getHuaweiIdParams() ).signOut();
            authAccountTask.addOnCompleteListener( task -> {

                Logger.d( TAG, "signOut():complete" );
                _authAccount = null;
                _player = null;
                _isSignedIn = false;
                _extContext.dispatchEvent( "signout:success", "" );

            } );
            return true;
        }
        return false;
    }


    @Override
    public boolean disconnect()
    {
        Logger.d( TAG, "disconnect()" );
        // Runs the same Huawei sign-out as signOut, with the same state reset and the same
        // "signout:success" event.
        if (isSignedIn())
        {
            Activity activity   = _extContext.getActivity();
            Task<Void> authAccountTask = AccountAuthManager.getService( activity, getHuaweiIdParams() ).signOut();
            authAccountTask.addOnCompleteListener( task -> {

                Logger.d( TAG, "disconnect():complete" );
                _authAccount = null;
                _player = null;
                _isSignedIn = false;
                _extContext.dispatchEvent( "signout:success", "" );

            } );
            return true;
        }
        return false;
    }


    @Override
    public com.elsarix.extension.gameservices.objects.Player getPlayer()
    {
        Logger.d( TAG, "getPlayer()" );
        // A cached player is converted together with the stored auth account, which may be null if
        // _player was set by getPlayer or loadPlayer.
        if (_player != null)
        {
            return HuaweiGameServiceUtils.fromPlayer( _player, _authAccount );
        }

        // With no cached player, this starts a fetch and returns null at once. The fetched player
        // is stored without any event, so only a later call returns it.
        PlayersClient playersClient = Games.getPlayersClient(_extContext.getActivity());
        Task<Player> task = playersClient.getGamePlayer();
        task
                .addOnSuccessListener( player -> {
                    Logger.d( TAG, "getPlayer(): SUCCESS" );
                    _player = player;
                } )
                .addOnFailureListener( e -> {
                    Logger.d( TAG, "getPlayer(): FAILED: %d", HuaweiGameServiceUtils.getStatusCodeForException(e) );
                } );

        return null;
    }


    @Override
    public boolean loadPlayer()
    {
        Logger.d( TAG, "loadPlayer()" );


        // Only runs when signed in; otherwise it returns false and dispatches nothing.
        if (isSignedIn())
        {
            PlayersClient playersClient = Games.getPlayersClient(_extContext.getActivity());
            Task<Player> task = playersClient.getGamePlayer();
            task
                    .addOnSuccessListener( player -> {
                        Logger.d( TAG, "getPlayer(): SUCCESS" );
                        _player = player;
                        _extContext.dispatchEvent(
                                "player:loaded",
                                PlayerEvent.formatForEvent( HuaweiGameServiceUtils.fromPlayer( _player, _authAccount ) )
                        );
                    } )
                    .addOnFailureListener( e -> {
                        Logger.d( TAG, "getPlayer(): FAILED: %d", HuaweiGameServiceUtils.getStatusCodeForException(e) );
                        // Sends "Unknown error" as the message when the exception is null, and its
                        // localized message otherwise.
                        _extContext.dispatchEvent(
                                "player:error",
                                PlayerEvent.formatForError( HuaweiGameServiceUtils.getStatusCodeForException(e), (e == null) ? "Unknown error" : e.getLocalizedMessage() ) );
                    } );

            return true;
        }

        return false;
    }


    /**
     * Loads the icon of the given player in the background.
     */
    @Override
    public boolean loadPlayerIcon( com.elsarix.extension.gameservices.objects.Player player )
    {
        // Reads player.iconUrl before anything else, so player must not be null.
        Logger.d( TAG, "loadPlayerIcon( %s )", player.iconUrl );

        PlayerIconLoader loader = new PlayerIconLoader(_extContext, player);
        // The result of the loader is not awaited, and the method returns true as soon as the
        // loader is started.
        loader.execute();

        return true;
    }



    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////
    //
    //  UNSUPPORTED functionality
    //
    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////


    @Override
    public boolean showUI(String state)
    {
        // Together with players() and register(), reports this feature as unavailable: false, or
        // null for the client.
        return false;
    }


    @Override
    public IPlayers players()
    {
        return null;
    }




    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////
    //
    //  SERVICES
    //
    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////


    @Override
    public boolean register()
    {
        return false;
    }


    @Override
    public void loadInvites()
    {
    }


    @Override
    public ILeaderboards leaderboards()
    {
        // Created lazily on first call. Leaderboards and achievements share this service's
        // extension context.
        if (_leaderboards == null)
        {
            _leaderboards = new HuaweiLeaderboards( _extContext );
        }
        return _leaderboards;
    }


    @Override
    public IAchievements achievements()
    {
        if (_achievements == null)
        {
            _achievements = new HuaweiAchievements( _extContext );
        }
        return _achievements;
    }



    @Override
    public ISavedGames savedGames()
    {
        // Saved games, turn-based multiplayer, auth util, quests and recording all return null, so
        // callers must check for null.
        return null;
    }


    @Override
    public ITurnBasedMultiplayer turnBasedMultiplayer()
    {
        return null;
    }


    @Override
    public IAuthUtil authUtil()
    {
        return null;
    }


    @Override
    public IQuests quests()
    {
        return null;
    }


    @Override
    public IScreenRecording recording()
    {
        return null;
    }




    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////
    //
    //  ACTIVITY STATE LIFETIME
    //
    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Logger.d( TAG, "onActivityResult( %d, %d, %s )", requestCode, resultCode, ((data == null || data.getExtras() == null) ? "null" : data.getExtras().keySet().toString()) );
        // Only the sign-in request code is handled here; any other result is just logged.
        if (RC_HUAWEI_SIGN_IN_INTENT == requestCode)
        {
            // A null intent fails with code -1 and no further parsing.
            if( null == data )
            {
                _extContext.dispatchEvent( "signin:failed",
                                           GameServicesEvent.formatForErrorEvent( -1, "No data returned" ) );
                return;
            }

            // The sign-in outcome is read as JSON from this extra. If it is missing or empty,
            // sign-in fails with code -1.
            String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
            if( TextUtils.isEmpty(jsonSignInResult) )
            {
                _extContext.dispatchEvent( "signin:failed",
                                           GameServicesEvent.formatForErrorEvent( -1, "Sign-in result not available" ) );
                return;
            }

            try
            {
                AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
                Logger.d( TAG, "onActivityResult(): sign in result: [%d] %s", signInResult.getStatus().getStatusCode(), signInResult.getStatus().getStatusMessage() );

                // Status code 0 counts as success and continues to the player fetch. Any other
                // code is passed through convertStatusCode before it is reported.
                if (0 == signInResult.getStatus().getStatusCode())
                {
                    completeSignInProcess( signInResult.getAccount() );
                }
                else
                {
                    _extContext.dispatchEvent( "signin:failed",
                                               GameServicesEvent.formatForErrorEvent( HuaweiGameServiceUtils.convertStatusCode( signInResult.getStatus().getStatusCode() ),
                                                       signInResult.getStatus().getStatusMessage() ) );
                }
            }
            catch (Exception e)
            {
                // A parse failure is logged through Errors and reported as "signin:failed" with
                // code -1.
                Errors.handleException(e);
                _extContext.dispatchEvent( "signin:failed",
                        GameServicesEvent.formatForErrorEvent( -1, "Failed to read account information" ) );
            }
        }
    }



    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////
    //
    //  ANTI-ADDICTION
    //
    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public void onExit()
    {
        Logger.d( TAG, "onExit()" );

        // Forwards the anti-addiction exit callback as an "addiction_prevention" event with an
        // empty payload.
        _extContext.dispatchEvent( "addiction_prevention", "" );
    }

}
