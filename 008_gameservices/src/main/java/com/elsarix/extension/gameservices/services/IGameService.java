/*
 * Interface each game-service backend implements; GameServicesManager calls it directly. The
 * manager calls initialiseService right after building the backend, then forwards sign-in, player,
 * UI and lifecycle calls. Feature areas such as leaderboards, achievements, saved games,
 * turn-based multiplayer, auth tokens, quests and screen recording are reached through accessor
 * methods. Each accessor returns a separate interface that has its own isSupported check.
 */
package com.elsarix.extension.gameservices.services;

import android.content.Intent;

import com.elsarix.extension.gameservices.objects.Player;

public interface IGameService
{

    /**
     * Initialise our service.
     *
     * Generally will be called first before any other method
     *
     * @param config
     */
    public boolean    initialiseService( Service config );

    /**
     * Dispose the service
     */
    public void dispose();

    public boolean isInitialised();
    public boolean isSignedIn();
    public boolean signIn(boolean silently);
    public boolean signOut();
    public boolean disconnect ();
    public Player getPlayer();
    public boolean loadPlayer();
    public boolean loadPlayerIcon(Player player);

    public boolean showUI( String ui );


    IPlayers              players();

    public boolean register();


    public void loadInvites();

    ILeaderboards       leaderboards();

    IAchievements       achievements();

    ISavedGames         savedGames();

    ITurnBasedMultiplayer      turnBasedMultiplayer();

    IAuthUtil           authUtil();

    IQuests             quests();

    IScreenRecording    recording();

    ///
    /// Activity Life Cycle Methods
    ///

    public void onStart();
    public void onStop();
    public void onPause();
    public void onResume();
    public void onDestroy();
    public void onRestart();

    /**
     * GameServicesManager forwards its activity results here unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);



}
