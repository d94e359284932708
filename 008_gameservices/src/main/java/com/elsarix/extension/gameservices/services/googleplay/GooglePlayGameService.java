/*
 * Adapts the Play Games SDK to the extension's game-service interface and reports every outcome to
 * the host as a named string event through the extension context. initialiseService starts the SDK
 * and checks for an existing sign-in; that check and signIn both lead to handleSignInSuccess,
 * which fetches the current player into _player before "signin:success" is sent. onActivityResult
 * routes activity results by request code to the sub-services, which their accessors create lazily
 * and dispose releases. Player icons load through ImageManager, and each requested player waits in
 * _loadingPlayers until onImageLoaded matches it by URL.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.FREImageUtils;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.events.GameServicesEvent;
import com.elsarix.extension.gameservices.events.PlayerEvent;
import com.elsarix.extension.gameservices.events.PlayerIconEvent;
import com.elsarix.extension.gameservices.objects.Player;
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
import com.elsarix.extension.gameservices.services.googleplay.achievements.GooglePlayAchievements;
import com.elsarix.extension.gameservices.services.googleplay.auth.GooglePlayAuthUtil;
import com.elsarix.extension.gameservices.services.googleplay.leaderboards.GooglePlayLeaderboards;
import com.elsarix.extension.gameservices.services.googleplay.players.GooglePlayPlayers;
import com.elsarix.extension.gameservices.services.googleplay.quests.GooglePlayQuests;
import com.elsarix.extension.gameservices.services.googleplay.recording.GooglePlayScreenRecording;
import com.elsarix.extension.gameservices.services.googleplay.savedgames.GooglePlaySavedGames;
import com.elsarix.extension.gameservices.services.googleplay.turnbasedmultiplayer.GooglePlayTurnBasedMultiplayer;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.ArrayList;

public class GooglePlayGameService
		extends ActivityStateListener
		implements IGameService, ImageManager.OnImageLoadedListener
{
	public static String TAG = GooglePlayGameService.class.getSimpleName();
	
	/**
	 * Request codes matched in onActivityResult: an RC_SIGN_IN_RESOLUTION result runs signIn
	 * again, an RC_SHOW_UI result becomes "ui:closed", and only RC_SIGN_IN results skip the
	 * sign-out checks that follow the routing.
	 */
	public static final int RC_SIGN_IN            = 90001;
	public static final int RC_SIGN_IN_RESOLUTION = 90002;
	public static final int RC_SHOW_UI            = 90003;
	
	
	////////////////////////////////////////////////////////////
	// 	MEMBERS
	//
	
	private Service _service;
	
	/**
	 * Supplies the activity for every SDK call and carries every event back to the host.
	 */
	private final IActivityResultExtensionContext _extContext;
	
	/**
	 * Created on the UI thread at the first icon request and reused after that.
	 */
	private ImageManager _imageManager = null;
	
	/**
	 * Players whose icon request is pending; getPlayerByIconUri removes each one when its image
	 * arrives.
	 */
	private ArrayList<Player> _loadingPlayers;
	
	/**
	 * Cached SDK player; null until a player fetch succeeds, and cleared again when
	 * onActivityResult detects a sign-out.
	 */
	private com.google.android.gms.games.Player _player;
	
	
	
	
	////////////////////////////////////////////////////////////
	//  CONSTRUCTOR
	//
	
	public GooglePlayGameService( IActivityResultExtensionContext extensionContext )
	{
		_extContext = extensionContext;
		
		_loadingPlayers = new ArrayList<>();
		
		_handler = new Handler( Looper.getMainLooper() );
	}
	
	
	private Handler _handler;
	
	
	
	
	//////////////////////////////////////////////////////////////////////////
	//
	//  ACTIVITYSTATELISTENER
	//
	//////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onStart()
	{
	}
	
	
	@Override
	public void onStop()
	{
	}
	
	
	/**
	 * Results for the sub-service screens are passed on to the matching sub-service; codes with no
	 * case here still go through the sign-in checks below.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Logger.d( TAG, "onActivityResult( %d,  %d, %s )", requestCode, resultCode, (data != null) ? DebugUtil.bundleToString( data.getExtras() ) : "null" );
		try
		{
			switch (requestCode)
			{
				case RC_SIGN_IN_RESOLUTION:
					signIn( true );
					break;
					
				case RC_SHOW_UI:
					_extContext.dispatchEvent( "ui:closed", "" );
					break;
				
				case GooglePlayLeaderboards.RC_DISPLAY_LEADERBOARD_UI:
					if (_leaderboards != null)
					{
						_leaderboards.onActivityResult( requestCode, resultCode, data );
					}
					break;
				
				case GooglePlayAchievements.RC_DISPLAY_ACHIEVEMENTS_UI:
					_achievements.onActivityResult( requestCode, resultCode, data );
					break;
				
				case GooglePlayQuests.RC_DISPLAY_QUESTS_UI:
					_quests.onActivityResult( requestCode, resultCode, data );
					break;
				
				case GooglePlaySavedGames.RC_DISPLAY_SAVEDGAMES_UI:
					_savedGames.onActivityResult( requestCode, resultCode, data );
					break;
				
				case GooglePlayTurnBasedMultiplayer.RC_DISPLAY_PLAYERSELECTION_UI:
					_turnBasedMultiplayer.onActivityResult( requestCode, resultCode, data );
					break;
				
				case GooglePlayScreenRecording.RC_SCREEN_RECORDING:
					_recording.onActivityResult( requestCode, resultCode, data );
					break;
				
				
			}
			
			// Example: a leaderboard screen closes after sign-in was attempted while _isSignedIn
			// is false, so _player is cleared and "signout:success" is sent. If sign-in still
			// holds but the result code is 10001, the flag is cleared too, so later isSignedIn
			// calls return false.
			if (requestCode != RC_SIGN_IN)
			{
				if ((_signInAttempted) && (!isSignedIn()))
				{
					Logger.d( TAG, "onActivityResult(): player signed out" );
					_player = null;
					_extContext.dispatchEvent( "signout:success", "" );
				}
				else if (resultCode == 10001)
				{
					Logger.d( TAG, "onActivityResult(): reconnect required" );
					_isSignedIn = false;
					_player = null;
					_extContext.dispatchEvent( "signout:success", "" );
				}
			}
		}
		catch (Exception e )
		{
			// Exceptions from any handler go to Errors instead of propagating into the activity
			// callback.
			Errors.handleException( e );
		}
	}
	
	
	
	//////////////////////////////////////////////////////////////////////////
	//
	//  IGAMESERVICE
	//
	//////////////////////////////////////////////////////////////////////////
	
	private boolean _isSignedIn      = false;
	/**
	 * Starts true, is reset to false by initialiseService and set again by signIn;
	 * onActivityResult reports a sign-out only while it is true.
	 */
	private boolean _signInAttempted = true;
	/**
	 * Set on each signIn from whether the Play Games app could be found.
	 */
	private boolean _signInAttemptedWithoutGooglePlayGames = false;
	
	
	/**
	 * Returns true at once. "initialised" is sent when the authentication check finishes, whether
	 * it succeeded or not, and before handleSignInSuccess starts the player fetch. The SDK is
	 * initialised before a sign-in client is requested.
	 */
	@Override
	public boolean initialiseService(Service service)
	{
		Logger.d( TAG, "initialiseService( %s )", service.serviceId );
		
		_isSignedIn = false;
		_signInAttempted = false;
		_service = service;

		PlayGamesSdk.initialize( _extContext.getActivity() );
		GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient( _extContext.getActivity() );
		gamesSignInClient.isAuthenticated().addOnCompleteListener(
				isAuthenticatedTask -> {
					_extContext.dispatchEvent( "initialised", "" );
					// A failed check counts as not signed in, so no player fetch follows.
					boolean isAuthenticated =
							(isAuthenticatedTask.isSuccessful() &&
									isAuthenticatedTask.getResult().isAuthenticated());

					_isSignedIn = isAuthenticated;
					if( isAuthenticated )
					{
						handleSignInSuccess();
					}
				});

		return true;
	}
	
	
	@Override
	public boolean isInitialised()
	{
		// True as soon as a service is set, even before "initialised" arrives; false again after
		// dispose.
		return (_service != null);
	}
	
	
	/**
	 * Each sub-service created so far is disposed and its field cleared, so the next accessor call
	 * builds a fresh one. Sign-in flags and _player are not reset here.
	 */
	@Override
	public void dispose()
	{
		if (_players != null)
		{
			_players.dispose();
			_players = null;
		}
		
		if (_leaderboards != null)
		{
			_leaderboards.dispose();
			_leaderboards = null;
		}
		
		if (_achievements != null)
		{
			_achievements.dispose();
			_achievements = null;
		}
		
		if (_savedGames != null)
		{
			_savedGames.dispose();
			_savedGames = null;
		}
		
		if (_turnBasedMultiplayer != null)
		{
			_turnBasedMultiplayer.dispose();
			_turnBasedMultiplayer = null;
		}
		
		if (_authUtil != null)
		{
			_authUtil.dispose();
			_authUtil = null;
		}
		
		if (_quests != null)
		{
			_quests.dispose();
			_quests = null;
		}
		
		if (_recording != null)
		{
			_recording.dispose();
			_recording = null;
		}


		if (_service != null)
		{
			_service = null;
		}
	}
	
	
	@Override
	public boolean isSignedIn()
	{
		return _isSignedIn;
	}
	
	
	/**
	 * The silently argument is only logged. True means the request was started; the outcome
	 * arrives as "signin:success" through handleSignInSuccess or as "signin:failed" with code -1
	 * whatever the cause. False is returned only when starting the request throws.
	 */
	@Override
	public boolean signIn( boolean silently )
	{
		Logger.d( TAG, "signIn( %s )", silently? "true" : "false" );
		try
		{
			_signInAttempted = true;
			// The app is looked for through its launch intent; see isGooglePlayGamesAvailable.
			_signInAttemptedWithoutGooglePlayGames = !GooglePlayGameServiceAvailability.isGooglePlayGamesAvailable( _extContext.getActivity() );

			GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient( _extContext.getActivity() );
			gamesSignInClient.signIn().addOnCompleteListener( task -> {
				if (task.isSuccessful() && task.getResult().isAuthenticated())
				{
					_isSignedIn = true;
					handleSignInSuccess();
				}
				else
				{
					_isSignedIn = false;
					_extContext.dispatchEvent( "signin:failed",
							GameServicesEvent.formatForErrorEvent( -1, "An unknown error occurred" ) );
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
	 * "signin:success" is sent on every path: after the player is stored, when the fetch fails,
	 * and when the call throws. A listener can therefore get the event while _player is still
	 * null.
	 */
	private void handleSignInSuccess() {
		Logger.d( TAG, "handleSignInSuccess()" );
		try
		{
			Logger.d( TAG, "handleSignInSuccess(): getCurrentPlayer()" );
			PlayGames.getPlayersClient( _extContext.getActivity() ).getCurrentPlayer()
					.addOnSuccessListener
							(
									player -> {
										Logger.d( TAG, "handleSignInSuccess(): getCurrentPlayer(): onSuccess()" );
										try
										{
											// Set again because this path is also reached from the
											// initialisation check.
											_isSignedIn = true;
											_player = player;
										}
										catch (Exception e)
										{
											Errors.handleException(e);
										}
										_extContext.dispatchEvent( "signin:success", "" );
									}
							)
					.addOnFailureListener
							(
									error -> {
										Logger.d( TAG, "handleSignInSuccess(): getCurrentPlayer(): onFailure(): %s", error.getLocalizedMessage() );
										_extContext.dispatchEvent( "signin:success", "" );
									}
							);
		}
		catch( Exception e )
		{
			Errors.handleException( e );
			_extContext.dispatchEvent( "signin:success", "" );
		}
	}
	
	
	/**
	 * Returns false without contacting the service; sign-in state and _player are unchanged.
	 */
	@Override
	public boolean signOut()
	{
		Logger.d( TAG, "signOut()" );
		return false;
	}
	
	
	@Override
	public boolean disconnect()
	{
		// Returns false without contacting the service; nothing is changed.
		Logger.d( TAG, "disconnect()" );
		return false;
	}
	
	
	/**
	 * With no cached player this starts a fetch and returns null; a later call returns the
	 * converted player once that fetch has succeeded. A failed fetch is only logged, so the next
	 * call tries again.
	 */
	@Override
	public Player getPlayer()
	{
		Logger.d( TAG, "getPlayer()" );
		if (_player == null)
		{
			Logger.d( TAG, "getPlayer(): player is null so start async update" );
			PlayGames.getPlayersClient( _extContext.getActivity() )
					.getCurrentPlayer()
					.addOnSuccessListener( player -> _player = player )
					.addOnFailureListener( e -> {
						Logger.d( TAG, "Error getting player: %s ", e.getMessage() );
						Errors.handleException( e );
					} );
			return null;
		}
		return GooglePlayGameServiceUtils.fromPlayer( _player );
	}
	
	
	/**
	 * Returns false when not signed in, otherwise true at once; the result follows as
	 * "player:loaded" or "player:error". The forced reload yields annotated data, hence
	 * result.get() below, and the cache is refreshed as well.
	 */
	@Override
	public boolean loadPlayer()
	{
		Logger.d( TAG, "loadPlayer()" );
		
		if( ! isSignedIn() ) { return false; }
		
		PlayGames.getPlayersClient( _extContext.getActivity() )
				.getCurrentPlayer( true )	// true to force reload from server (ignoring local cache)
				.addOnSuccessListener( result -> {
					try
					{
						Logger.d( TAG, "loadPlayer(): complete: success" );
						_player = result.get();
						Player player = GooglePlayGameServiceUtils.fromPlayer( _player );
						_extContext.dispatchEvent( "player:loaded", PlayerEvent.formatForEvent( player ) );
					}
					catch( Exception e )
					{
						// A conversion failure is passed to Errors and no event follows.
						Errors.handleException( e );
					}
				} )
				.addOnFailureListener( e -> {
					Logger.d( TAG, "loadPlayer(): complete: success" );
					_extContext.dispatchEvent( "player:error", PlayerEvent.formatForError( -1, e.getLocalizedMessage() ) );
				} );

		return true;
	}
	
	
	/**
	 * Loads the icon of the player, the result is dispatched as a "player:icon:loaded"
	 * or a "player:icon:error" event
	 *
	 * @param player the player whose icon to load
	 * @return If the function executes successfully
	 */
	@Override
	public boolean loadPlayerIcon( Player player )
	{
		Logger.d( TAG, "loadPlayerIcon( %s )", player.id );
		
		final Activity activity = _extContext.getActivity();
		// The image manager is created and loadImage is called on the UI thread; the true returned
		// below does not mean loading started, because failures show up only as
		// "player:icon:error".
		activity.runOnUiThread( () -> {
			try
			{
				if( _imageManager == null )
				{
					_imageManager = ImageManager.create( activity.getApplicationContext() );
				}
				_imageManager.loadImage( GooglePlayGameService.this, Uri.parse( player.iconUrl ) );
				// onImageLoaded finds this entry by comparing the URL string; if two pending
				// players share a URL, the one added first is matched first.
				_loadingPlayers.add( player );
			}
			catch( Exception e )
			{
				_extContext.dispatchEvent( "player:icon:error", PlayerIconEvent.formatForError( player, e.getLocalizedMessage() ) );
			}
		} );
		
		return true;
	}
	
	
	@Override
	public boolean showUI( String state )
	{
		Logger.d( TAG, "showUI( %s )", state );
			
		Activity activity = _extContext.getActivity();
		// True means only that the intent was requested. If the intent task fails, the activity is
		// not started and "ui:closed" follows at once.
		OnFailureListener closed = e -> { Errors.handleException( e ); _extContext.dispatchEvent( "ui:closed", "" ); };
		// The four profile names share one screen. "challenges" and any unknown state return false
		// and send no event.
		switch (state)
		{
			case "default":
			case "player":
			case "profile":
			case "dashboard":
				// The current player is fetched here, as _player is still null until a player fetch
				// has succeeded.
				PlayGames.getPlayersClient( activity )
						.getCurrentPlayer()
						.addOnSuccessListener( player -> PlayGames.getPlayersClient( activity )
								.getCompareProfileIntent( player )
								.addOnSuccessListener(
										intent -> {
											try {
												// RC_SHOW_UI makes onActivityResult send "ui:closed"
												// when the screen is dismissed.
												activity.startActivityForResult( intent, RC_SHOW_UI );
											} catch( Exception e ) {
												Errors.handleException( e );
												_extContext.dispatchEvent( "ui:closed", "" );

											}
										}
								)
								.addOnFailureListener( closed ) )
						.addOnFailureListener( closed );
				return true;

			case "achievements":
				PlayGames.getAchievementsClient( activity )
						.getAchievementsIntent()
						.addOnSuccessListener(
								intent -> {
									try {
										activity.startActivityForResult( intent, RC_SHOW_UI );
									} catch( Exception e ) {
										Errors.handleException( e );
										_extContext.dispatchEvent( "ui:closed", "" );
									}
								}
						)
						.addOnFailureListener( closed );
				return true;

			case "leaderboards":
				PlayGames.getLeaderboardsClient( activity )
						.getAllLeaderboardsIntent()
						.addOnSuccessListener(
								intent -> {
									try {
										activity.startActivityForResult( intent, RC_SHOW_UI );
									} catch( Exception e ) {
										Errors.handleException( e );
										_extContext.dispatchEvent( "ui:closed", "" );
									}
								}
						)
						.addOnFailureListener( closed );
				return true;

			case "search":
				PlayGames.getPlayersClient( activity )
						.getPlayerSearchIntent()
						.addOnSuccessListener(
								intent -> {
									try {
										activity.startActivityForResult( intent, RC_SHOW_UI );
									} catch( Exception e ) {
										Errors.handleException( e );
										_extContext.dispatchEvent( "ui:closed", "" );
									}
								}
						)
						.addOnFailureListener( closed );
				return true;

			case "challenges":
			default:
				return false;
		}
	}
	
	
	//////////////////////////////////////////////////////////////////////////
	//
	//  IMAGEMANAGER.ONIMAGELOADEDLISTENER
	//
	//////////////////////////////////////////////////////////////////////////
	
	
	@Override
	public void onImageLoaded( Uri uri, Drawable drawable, boolean isRequestedDrawable )
	{
		// The pending player is looked up first, so an unknown URI is reported with a null player
		// even if the bitmap converted. isRequestedDrawable is not checked.
		Bitmap icon = FREImageUtils.drawableToBitmap( drawable );
		Player player = getPlayerByIconUri( uri.toString() );
		
		if( player == null )
		{
			_extContext.dispatchEvent( "player:icon:error", PlayerIconEvent.formatForError( null, "player could not be found" ) );
		}
		else if( icon == null )
		{
			_extContext.dispatchEvent( "player:icon:error", PlayerIconEvent.formatForError( player, "icon failed to load" ) );
		}
		else
		{
			_extContext.dispatchEvent( "player:icon:loaded", PlayerIconEvent.formatForEvent( player, icon ) );
		}
	}
	
	
	/**
	 * Returns and removes the first pending player whose icon URL equals the string. Example:
	 * pending A(url1) and B(url2), uri url2 gives B and leaves only A pending. Returning right
	 * after the removal keeps the loop from stepping on past the change.
	 */
	private Player getPlayerByIconUri( String uri )
	{
		for( Player p : _loadingPlayers )
		{
			if( p.iconUrl.equals( uri ) )
			{
				_loadingPlayers.remove( p );
				return p;
			}
		}
		return null;
	}
	
	
	@Override
	public boolean register()
	{
		// Nothing is registered; the result is just the current sign-in state.
		Logger.d( TAG, "register()" );
		
		
		
		return isSignedIn();
	}
	
	
	@Override
	public void loadInvites()
	{
		// Only logs; no invites are loaded or dispatched.
		Logger.d( TAG, "loadInvites()" );
		
	}
	
	
	private GooglePlayPlayers _players;
	
	
	/**
	 * Each accessor creates its sub-service on first call and returns the same instance until
	 * dispose clears it.
	 */
	@Override
	public IPlayers players()
	{
		if( _players == null )
		{
			_players = new GooglePlayPlayers( _extContext );
		}
		return _players;
	}
	
	
	private GooglePlayLeaderboards _leaderboards;
	
	
	@Override
	public ILeaderboards leaderboards()
	{
		if( _leaderboards == null )
		{
			_leaderboards = new GooglePlayLeaderboards( _extContext );
		}
		return _leaderboards;
	}
	
	
	private GooglePlayAchievements _achievements;
	
	
	@Override
	public IAchievements achievements()
	{
		if( _achievements == null )
		{
			_achievements = new GooglePlayAchievements( _extContext );
		}
		return _achievements;
	}
	
	
	private GooglePlaySavedGames _savedGames;
	
	
	@Override
	public ISavedGames savedGames()
	{
		if( _savedGames == null )
		{
			_savedGames = new GooglePlaySavedGames( _extContext );
		}
		return _savedGames;
	}
	
	
	private GooglePlayTurnBasedMultiplayer _turnBasedMultiplayer;
	
	
	@Override
	public ITurnBasedMultiplayer turnBasedMultiplayer()
	{
		if( _turnBasedMultiplayer == null )
		{
			_turnBasedMultiplayer = new GooglePlayTurnBasedMultiplayer( _extContext );
		}
		return _turnBasedMultiplayer;
	}
	
	
	private GooglePlayAuthUtil _authUtil;
	
	
	/**
	 * The auth helper receives whatever _service holds on the first call; later calls return the
	 * same instance without passing it again.
	 */
	@Override
	public IAuthUtil authUtil()
	{
		if( _authUtil == null )
		{
			_authUtil = new GooglePlayAuthUtil( _extContext, _service );
		}
		return _authUtil;
	}
	
	
	private GooglePlayQuests _quests;
	
	
	@Override
	public IQuests quests()
	{
		if( _quests == null )
		{
			_quests = new GooglePlayQuests( _extContext );
		}
		return _quests;
	}
	
	private GooglePlayScreenRecording _recording;
	
	
	/**
	 * If construction throws, null is returned and the next call tries again.
	 */
	@Override
	public IScreenRecording recording()
	{
		try
		{
			if( _recording == null )
			{
				_recording = new GooglePlayScreenRecording( _extContext );
			}
		}
		catch( Exception e )
		{
			_recording = null;
		}
		return _recording;
	}
	
	
}
