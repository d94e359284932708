/*
 * Bridges the AIR runtime and the native game services code. The AIR side calls native functions
 * by name through the map built in getFunctions, and those functions reach the single, lazily
 * created GameServicesManager through getManager. When constructed, the context registers itself
 * with the AIR activity wrapper. It then passes every activity result, lifecycle state and
 * configuration change on to the ActivityStateListener objects it holds, the manager among them.
 * Native code reports back to the AIR side through dispatchEvent, and dispose detaches from the
 * wrapper and releases the listeners and the manager.
 */
package com.elsarix.extension.gameservices;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.functions.DisconnectFunction;
import com.elsarix.extension.gameservices.functions.GetPlayerFunction;
import com.elsarix.extension.gameservices.functions.ImplementationFunction;
import com.elsarix.extension.gameservices.functions.InitialiseServiceFunction;
import com.elsarix.extension.gameservices.functions.IsGooglePlayGamesInstalledFunction;
import com.elsarix.extension.gameservices.functions.IsServiceSupportedFunction;
import com.elsarix.extension.gameservices.functions.IsSignedInFunction;
import com.elsarix.extension.gameservices.functions.IsSupportedFunction;
import com.elsarix.extension.gameservices.functions.LoadPlayerFunction;
import com.elsarix.extension.gameservices.functions.LoadPlayerIconFunction;
import com.elsarix.extension.gameservices.functions.MultiplayerLoadInvitesFunction;
import com.elsarix.extension.gameservices.functions.MultiplayerRegisterFunction;
import com.elsarix.extension.gameservices.functions.ShowUIFunction;
import com.elsarix.extension.gameservices.functions.SignInFunction;
import com.elsarix.extension.gameservices.functions.SignOutFunction;
import com.elsarix.extension.gameservices.functions.VersionFunction;
import com.elsarix.extension.gameservices.functions.achievements.AchievementRevealFunction;
import com.elsarix.extension.gameservices.functions.achievements.AchievementStepsIncrementFunction;
import com.elsarix.extension.gameservices.functions.achievements.AchievementStepsSetFunction;
import com.elsarix.extension.gameservices.functions.achievements.AchievementUnlockFunction;
import com.elsarix.extension.gameservices.functions.achievements.AchievementsIsSupportedFunction;
import com.elsarix.extension.gameservices.functions.achievements.CanResetAchievementsFunction;
import com.elsarix.extension.gameservices.functions.achievements.DisplayAchievementsUIFunction;
import com.elsarix.extension.gameservices.functions.achievements.LoadAchievementsFunction;
import com.elsarix.extension.gameservices.functions.achievements.ResetAchievementsFunction;
import com.elsarix.extension.gameservices.functions.auth.AuthUtil_ClearTokenFunction;
import com.elsarix.extension.gameservices.functions.auth.AuthUtil_GetTokenFunction;
import com.elsarix.extension.gameservices.functions.auth.AuthUtil_IsSupportedFunction;
import com.elsarix.extension.gameservices.functions.leaderboards.DisplayLeaderboardUIFunction;
import com.elsarix.extension.gameservices.functions.leaderboards.LeaderboardsIsSupportedFunction;
import com.elsarix.extension.gameservices.functions.leaderboards.LoadLeaderboardsFunction;
import com.elsarix.extension.gameservices.functions.leaderboards.LoadPlayerCenteredScoresFunction;
import com.elsarix.extension.gameservices.functions.leaderboards.LoadPlayerScoreFunction;
import com.elsarix.extension.gameservices.functions.leaderboards.LoadScoresFunction;
import com.elsarix.extension.gameservices.functions.leaderboards.LoadTopScoresFunction;
import com.elsarix.extension.gameservices.functions.leaderboards.SubmitScoreFunction;
import com.elsarix.extension.gameservices.functions.players.LoadPlayerFriendsFunction;
import com.elsarix.extension.gameservices.functions.players.PlayersIsSupportedFunction;
import com.elsarix.extension.gameservices.functions.quests.QuestsAcceptFunction;
import com.elsarix.extension.gameservices.functions.quests.QuestsClaimFunction;
import com.elsarix.extension.gameservices.functions.quests.QuestsDisplayUIFunction;
import com.elsarix.extension.gameservices.functions.quests.QuestsIncrementEventFunction;
import com.elsarix.extension.gameservices.functions.quests.QuestsIsSupportedFunction;
import com.elsarix.extension.gameservices.functions.quests.QuestsListenForCompletionFunction;
import com.elsarix.extension.gameservices.functions.quests.QuestsLoadEventsFunction;
import com.elsarix.extension.gameservices.functions.quests.QuestsLoadQuestsFunction;
import com.elsarix.extension.gameservices.functions.recording.CheckAvailabilityFunction;
import com.elsarix.extension.gameservices.functions.recording.StartFunction;
import com.elsarix.extension.gameservices.functions.recording.StopFunction;
import com.elsarix.extension.gameservices.functions.savedgames.SavedGamesCreateGameFunction;
import com.elsarix.extension.gameservices.functions.savedgames.SavedGamesDeleteGameFunction;
import com.elsarix.extension.gameservices.functions.savedgames.SavedGamesDisplaySavedGamesUIFunction;
import com.elsarix.extension.gameservices.functions.savedgames.SavedGamesIsSupportedFunction;
import com.elsarix.extension.gameservices.functions.savedgames.SavedGamesLoadSavedGamesFunction;
import com.elsarix.extension.gameservices.functions.savedgames.SavedGamesOpenGameFunction;
import com.elsarix.extension.gameservices.functions.savedgames.SavedGamesResolveConflictFunction;
import com.elsarix.extension.gameservices.functions.savedgames.SavedGamesSaveGameFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerAcceptInvitationFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerCreateMatchFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerDeclineInvitationFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerDismissInvitationFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerDisplayCreateMatchUIFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerIsSupportedFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerLoadMatchFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerLoadMatchesFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerMatchCancelMatchFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerMatchDismissMatchFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerMatchFinishMatchFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerMatchLeaveMatchDuringTurnFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerMatchLeaveMatchFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerMatchRematchFunction;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerMatchTakeTurnFunction;
import com.elsarix.extension.gameservices.services.GameServicesManager;
import com.elsarix.extension.gameservices.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// GameServicesContext
public class GameServicesContext extends FREContext
    implements IActivityResultExtensionContext, ActivityResultCallback, StateChangeCallback
{

    public static final String TAG = GameServicesContext.class.getSimpleName();
    public boolean v = true;
    public boolean recordingEnabled = true;

    /**
     * The AIR runtime calls this to learn which native functions the context exposes. Each key is
     * the name the ActionScript side passes when calling, and its value is the handler invoked. A
     * fresh HashMap with new handler instances is built on every call. Because put replaces an
     * existing key, a repeated name would keep only the last handler registered under it.
     */
    public Map<String, FREFunction> getFunctions()
    {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put("isSupported", new IsSupportedFunction());
		functionMap.put("version", new VersionFunction());
        functionMap.put("implementation", new ImplementationFunction());

        functionMap.put("isGooglePlayGamesInstalled", new IsGooglePlayGamesInstalledFunction());

        functionMap.put("isServiceSupported", new IsServiceSupportedFunction());
        functionMap.put("initialiseService", new InitialiseServiceFunction());
        functionMap.put("isSignedIn", new IsSignedInFunction());
        functionMap.put("signIn", new SignInFunction());
        functionMap.put("signOut", new SignOutFunction());
        functionMap.put("disconnect", new DisconnectFunction());

        // players

        functionMap.put("getPlayer", new GetPlayerFunction());
        functionMap.put("loadPlayer", new LoadPlayerFunction());
        functionMap.put("loadPlayerIcon", new LoadPlayerIconFunction());

        functionMap.put("showUI", new ShowUIFunction());

        //
        //	PLAYERS
        //

        functionMap.put("players_isSupported", new PlayersIsSupportedFunction());
        functionMap.put("players_loadPlayerFriends", new LoadPlayerFriendsFunction());

        //
        //	MULTIPLAYER
        //

        functionMap.put("multiplayer_register", new MultiplayerRegisterFunction());
        functionMap.put("multiplayer_loadInvites", new MultiplayerLoadInvitesFunction());


        //
        //	LEADERBOARDS
        //

        functionMap.put("leaderboards_isSupported",               new LeaderboardsIsSupportedFunction());
        functionMap.put("leaderboards_loadLeaderboards",          new LoadLeaderboardsFunction());
        functionMap.put("leaderboards_loadTopScores",             new LoadTopScoresFunction());
        functionMap.put("leaderboards_loadScores",                new LoadScoresFunction());
        functionMap.put("leaderboards_loadPlayerCenteredScores",  new LoadPlayerCenteredScoresFunction());
        functionMap.put("leaderboards_loadPlayerScore",           new LoadPlayerScoreFunction());
        functionMap.put("leaderboards_submitScore",               new SubmitScoreFunction());
        functionMap.put("leaderboards_displayLeaderboardUI",      new DisplayLeaderboardUIFunction());


        //
        //	ACHIEVEMENTS
        //

        functionMap.put("achievements_isSupported",           new AchievementsIsSupportedFunction());
        functionMap.put("achievements_loadAchievements",      new LoadAchievementsFunction());

        functionMap.put("achievements_canResetAchievements",  new CanResetAchievementsFunction());
        functionMap.put("achievements_resetAchievements",     new ResetAchievementsFunction());

        functionMap.put("achievements_achievementReveal",     new AchievementRevealFunction());
        functionMap.put("achievements_achievementUnlock",     new AchievementUnlockFunction());
        functionMap.put("achievements_achievementStepsSet",   new AchievementStepsSetFunction());
        functionMap.put("achievements_achievementStepsIncrement",  new AchievementStepsIncrementFunction());

        functionMap.put("achievements_displayAchievementsUI", new DisplayAchievementsUIFunction());


        //
        // SAVED GAMES
        //

        functionMap.put("savedGames_isSupported",       new SavedGamesIsSupportedFunction());
        functionMap.put("savedGames_displaySavedGamesUI", new SavedGamesDisplaySavedGamesUIFunction());
        functionMap.put("savedGames_loadSavedGames",    new SavedGamesLoadSavedGamesFunction());
        functionMap.put("savedGames_createGame",        new SavedGamesCreateGameFunction());
        functionMap.put("savedGames_openGame",          new SavedGamesOpenGameFunction());
        functionMap.put("savedGames_saveGame",          new SavedGamesSaveGameFunction());
        functionMap.put("savedGames_deleteGame",        new SavedGamesDeleteGameFunction());
        functionMap.put("savedGames_resolveConflict",   new SavedGamesResolveConflictFunction());

        //
        //	TURN BASED MULTIPLAYER
        //

        functionMap.put("turnBasedMultiplayer_isSupported",         new TurnBasedMultiplayerIsSupportedFunction());
        functionMap.put("turnBasedMultiplayer_displayCreateMatchUI",new TurnBasedMultiplayerDisplayCreateMatchUIFunction());
        functionMap.put("turnBasedMultiplayer_createMatch",         new TurnBasedMultiplayerCreateMatchFunction());
        functionMap.put("turnBasedMultiplayer_loadMatches",         new TurnBasedMultiplayerLoadMatchesFunction());
        functionMap.put("turnBasedMultiplayer_loadMatch",           new TurnBasedMultiplayerLoadMatchFunction());
        functionMap.put("turnBasedMultiplayer_acceptInvitation",    new TurnBasedMultiplayerAcceptInvitationFunction());
        functionMap.put("turnBasedMultiplayer_declineInvitation",   new TurnBasedMultiplayerDeclineInvitationFunction());
        functionMap.put("turnBasedMultiplayer_dismissInvitation",   new TurnBasedMultiplayerDismissInvitationFunction());
        functionMap.put("turnBasedMultiplayer_match_takeTurn",      new TurnBasedMultiplayerMatchTakeTurnFunction());
        functionMap.put("turnBasedMultiplayer_match_finishMatch",   new TurnBasedMultiplayerMatchFinishMatchFunction());
        functionMap.put("turnBasedMultiplayer_match_cancelMatch",   new TurnBasedMultiplayerMatchCancelMatchFunction());
        functionMap.put("turnBasedMultiplayer_match_dismissMatch",  new TurnBasedMultiplayerMatchDismissMatchFunction());
        functionMap.put("turnBasedMultiplayer_match_leaveMatch",    new TurnBasedMultiplayerMatchLeaveMatchFunction());
        functionMap.put("turnBasedMultiplayer_match_leaveMatchDuringTurn",new TurnBasedMultiplayerMatchLeaveMatchDuringTurnFunction());
        functionMap.put("turnBasedMultiplayer_match_rematch",       new TurnBasedMultiplayerMatchRematchFunction());

        //
        //	AUTH UTILS
        //

        functionMap.put("authUtil_isSupported", new AuthUtil_IsSupportedFunction());
        functionMap.put("authUtil_getToken", new AuthUtil_GetTokenFunction());
        functionMap.put("authUtil_clearToken", new AuthUtil_ClearTokenFunction());


        //
        //	QUESTS
        //

        functionMap.put("quests_isSupported", new QuestsIsSupportedFunction());
        functionMap.put("quests_loadQuests", new QuestsLoadQuestsFunction());
        functionMap.put("quests_displayUI", new QuestsDisplayUIFunction());
        functionMap.put("quests_accept", new QuestsAcceptFunction());
        functionMap.put("quests_claim", new QuestsClaimFunction());
        functionMap.put("quests_listenForCompletion", new QuestsListenForCompletionFunction());
        functionMap.put("quests_loadEvents", new QuestsLoadEventsFunction());
        functionMap.put("quests_incrementEvent", new QuestsIncrementEventFunction());




        //
        // SCREEN RECORDING
        //

        functionMap.put("screenrecording_isSupported",              new com.elsarix.extension.gameservices.functions.recording.IsSupportedFunction());
        functionMap.put("screenrecording_checkAvailability",        new CheckAvailabilityFunction());
        functionMap.put("screenrecording_start",                    new StartFunction());
        functionMap.put("screenrecording_stop",                     new StopFunction());



        // The returned map defines the callable names for this context instance.
        return functionMap;
    }


    //
    //  M A N A G E R

    /**
     * Returns the instance to the manager to handle all the work
     *
     * @return the game services manager, created on first use
     */
    public GameServicesManager getManager()
    {
        // The manager is created on the first call only, so every function that reaches it through
        // this context shares one instance.
        if (_serviceManager == null)
        {
            _serviceManager = new GameServicesManager( this );
            // Adding the manager to _listeners is what routes activity results and lifecycle
            // changes into it; without this it would never see onActivityResult, onResume and the
            // rest. It is added once, after any listeners registered earlier, so it receives each
            // event after them.
            _listeners.add( _serviceManager );
        }
        return _serviceManager;
    }

    /**
     * Null until getManager is first called, and null again after dispose; callers should go
     * through getManager rather than read this field.
     */
    private GameServicesManager _serviceManager = null;



    //
    //  A C T I V I T Y   R E S U L T S   A N D   S T A T E S

    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Every listener receives every result and nothing is filtered by requestCode here. Each
        // listener must therefore ignore request codes it did not start itself. Listeners are
        // called in the order they were registered. The loop walks a copy: a Huawei leaderboards
        // or achievements listener unregisters itself from inside this callback.
        for (ActivityStateListener l : new ArrayList<ActivityStateListener>( _listeners ))
        {
            l.onActivityResult( requestCode, resultCode, data );
        }
    }

    /**
     * Called by the AIR activity wrapper when the activity's lifecycle changes. Each listener gets
     * the matching callback in registration order. The loop walks a fresh copy of the list, as the
     * other dispatch methods do.
     */
    public void onActivityStateChanged( AndroidActivityWrapper.ActivityState state )
    {
        for (ActivityStateListener l : new ArrayList<ActivityStateListener>( _listeners ))
        {
            // The state is tested once per listener inside the loop, so each listener gets at most
            // one call per change. Any state not named in a case falls to default and reaches no
            // listener.
            switch (state)
            {
                case STARTED:
                    l.onStart();
                    break;
                case STOPPED:
                    l.onStop();
                    break;
                case PAUSED:
                    l.onPause();
                    break;
                case RESTARTED:
                    l.onRestart();
                    break;
                // DESTROYED only forwards onDestroy and does not call dispose, so the listeners
                // and the manager stay registered until dispose runs.
                case DESTROYED:
                    l.onDestroy();
                    break;
                case RESUMED:
                    l.onResume();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Forwarded to every listener over a copy of the list, like the other callbacks; the debug log
     * records each change.
     */
    public void onConfigurationChanged( Configuration newConfig )
    {
        Logger.d( TAG, "onConfigurationChanged()" );
        for (ActivityStateListener l : new ArrayList<ActivityStateListener>( _listeners ))
        {
            l.onConfigurationChanged( newConfig );
        }
    }


    //
    //  L I S T E N E R S

    @Override
    public void dispatchEvent( String code, String level )
    {
        // Sends code and level to the ActionScript side as a status event; the async dispatch
        // queues the event rather than delivering it in this call. Any exception is logged with
        // Log.e and dropped, so a failed dispatch never reaches the native caller, which therefore
        // cannot tell whether the event went out.
        try
        {
            Logger.d(TAG, "dispatchEvent( %s, %s )", code, level );
            dispatchStatusEventAsync( code, level );
        }
        catch (Exception e)
        {
            Log.e( TAG, "ERROR: " + e );
        }
    }



    // dispose

    public void dispose()
    {
        // Dispose runs in three steps: drop every listener, detach from the activity wrapper so no
        // further results or state changes arrive, then dispose the manager. Each step null-checks
        // and then nulls its field, so a second call does nothing.
        if (_listeners != null)
        {
            _listeners.clear();
            _listeners = null;
        }
        if (_aaw != null)
        {
            // These undo the two registrations made in the constructor, so the wrapper stops
            // calling onActivityResult and onActivityStateChanged on this context.
            _aaw.removeActivityResultListener( this );
            _aaw.removeActivityStateChangeListner( this );
            _aaw = null;
        }
        if (_serviceManager != null)
        {
            // By now the manager has already been cleared from the listener list, so it gets no
            // more lifecycle callbacks while or after it releases its resources.
            _serviceManager.dispose();
            _serviceManager = null;
        }
    }



    // I N T E R F A C E  I A C T I V I T Y R E S U L T E X T E N S I O N C O N T E X T

    private ArrayList<ActivityStateListener> _listeners;

    @Override
    public void startActivityForResult( Intent intent, int requestCode )
    {
        // The result comes back through the wrapper to onActivityResult, which hands it to every
        // listener. The requestCode chosen here is therefore how the caller later recognises its
        // own result.
        Logger.d( TAG, "startActivityForResult( %s, %d )", intent.getAction(), requestCode );
        try
        {
            // getActivity() returns the AIR host activity. If starting fails, for example with
            // ActivityNotFoundException when nothing handles the intent, the stack trace is
            // printed and swallowed, and no result arrives for that requestCode.
            getActivity().startActivityForResult( intent, requestCode );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void registerActivityStateListener( ActivityStateListener listener )
    {
        try
        {
            // The contains check keeps each listener in the list at most once, judged by equals,
            // so registering twice still yields one callback per event. After dispose _listeners
            // is null, so the call throws inside the try and only a stack trace is printed.
            if (!_listeners.contains( listener ))
                _listeners.add( listener );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void unregisterActivityStateListener( ActivityStateListener listener )
    {
        try
        {
            // Removing a listener that is not present does nothing, and ArrayList.remove(Object)
            // drops the first equal entry. A listener may unregister during a dispatch because the
            // loops walk a copy, but if it has not yet been reached in that copy it still receives
            // the current event.
            if (_listeners.contains( listener ))
                _listeners.remove( listener );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    //
    //  C O N S T R U C T O R

    private AndroidActivityWrapper _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();

    // constructor
    public GameServicesContext()
    {
        // Field initialisers run before this body, so _aaw already holds the wrapper here.
        // Registering for results and state changes lets the context relay them to its listeners;
        // dispose undoes both registrations.
        _aaw.addActivityResultListener( this );
        _aaw.addActivityStateChangeListner( this );

        // The list starts empty; getManager and registerActivityStateListener fill it.
        _listeners = new ArrayList<ActivityStateListener>();
    }



}	//	end GameServicesContext
