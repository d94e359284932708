/*
 * Loads the signed-in player's friends from Google Play Games and reports them to the extension
 * context as events rather than as return values. loadPlayerFriends starts an asynchronous request
 * and returns at once. On success each Google player is converted into the extension's Player and
 * a success event is dispatched; on failure an error event is dispatched. When the service asks
 * for friends-list consent, the consent screen is launched as an activity, and onActivityResult
 * either retries the load on RESULT_OK or dispatches an error. The constructor registers for
 * activity callbacks and dispose unregisters and clears the context, which both task listeners
 * check before reporting.
 */
package com.elsarix.extension.gameservices.services.googleplay.players;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.events.PlayersEvent;
import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.services.IPlayers;
import com.elsarix.extension.gameservices.services.googleplay.GooglePlayGameServiceUtils;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.FriendsResolutionRequiredException;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public class GooglePlayPlayers
	extends ActivityStateListener
	implements IPlayers
{
	private IActivityResultExtensionContext _extContext;
	
	/**
	 * Registering here is what lets the consent activity's result reach onActivityResult and
	 * resume the load.
	 */
	public GooglePlayPlayers( IActivityResultExtensionContext extensionContext )
	{
		_extContext = extensionContext;
		_extContext.registerActivityStateListener( this );
	}
	
	
	/**
	 * After the first call the context is null, so later calls do nothing and pending task
	 * listeners drop their results.
	 */
	public void dispose()
	{
		if (_extContext != null)
		{
			_extContext.unregisterActivityStateListener( this );
			_extContext = null;
		}
	}
	
	
	/**
	 * Generic TAG for logging
	 */
	public static final String TAG = GooglePlayPlayers.class.getSimpleName();
	
	
	public boolean isSupported()
	{
		return true;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean loadPlayerFriends()
	{
		Logger.d( TAG, "loadPlayerFriends()" );
		
		
		if (!isSignedIn())
		{
			return false;
		}
		
		// Requests a page of up to 25 friends; the true argument forces a fresh load instead of
		// cached data.
		Task<AnnotatedData<PlayerBuffer>> task = PlayGames.getPlayersClient( _extContext.getActivity() ).loadFriends( 25, true );
		task.addOnSuccessListener( playerBufferAnnotatedData -> {
			Logger.d( TAG, "loadPlayerFriends::onSuccess" );
			// After dispose() there is no context left to report to.
			if (_extContext == null) return;
			try {
				ArrayList<Player> players = new ArrayList<>();
				
				PlayerBuffer googlePlayers = playerBufferAnnotatedData.get();
				// A null buffer still ends in a success event, carrying an empty list.
				if (googlePlayers != null)
				{
					for (com.google.android.gms.games.Player googlePlayer : googlePlayers)
					{
						players.add( GooglePlayGameServiceUtils.fromPlayer( googlePlayer ) );
					}
					// The buffer is released only after the loop has read every entry, because its
					// entries cannot be read after release.
					googlePlayers.release();
				}
				_extContext.dispatchEvent( "players:loadPlayerFriends:success", PlayersEvent.formatPlayersForEvent( players ) );
				
			} catch (Exception e) {
				// Any exception while converting players is reported as an error event instead of
				// a success event.
				Errors.handleException( e );
				_extContext.dispatchEvent( "players:loadPlayerFriends:error", GooglePlayGameServiceUtils.formatErrorForEvent( e ) );
			}
		} );
		task.addOnFailureListener( e -> {
			Logger.d( TAG, "loadPlayerFriends::onFailure" );
			if (_extContext == null) return;
			// This exception means the player must grant friends-list access; its pending intent
			// shows that consent screen, and the answer returns through onActivityResult under
			// FRIENDS_RESOLUTION_REQUEST.
			if (e instanceof FriendsResolutionRequiredException)
			{
				Logger.d( TAG, "loadPlayerFriends::onFailure::FriendsResolutionRequired" );
				try {
					FriendsResolutionRequiredException fe = (FriendsResolutionRequiredException) e;
					PendingIntent pendingIntent = fe.getResolution();
					_extContext.getActivity().startIntentSenderForResult( pendingIntent.getIntentSender(), FRIENDS_RESOLUTION_REQUEST, null, 0, 0, 0, null );
				} catch (Exception ex) {
					Errors.handleException( ex );
					_extContext.dispatchEvent( "players:loadPlayerFriends:error", GooglePlayGameServiceUtils.formatErrorForEvent( e ) );
				}
			} else {
				_extContext.dispatchEvent( "players:loadPlayerFriends:error", GooglePlayGameServiceUtils.formatErrorForEvent( e ) );
			}
		});
		
		// True only means the request was started; the outcome arrives later as one of the events
		// above.
		return true;
	}
	
	
	
	// Helpers
	///////////////////////////////////////////////////////////
	
	private boolean isSignedIn()
	{
		return true;
	}
	
	
	/**
	 * Request code that ties the consent activity's result back to this class.
	 */
	private static final int FRIENDS_RESOLUTION_REQUEST = 3241223;
	
	
	/**
	 * Activity result callback
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// Results with other request codes are ignored here.
		if (requestCode == FRIENDS_RESOLUTION_REQUEST)
		{
			Logger.d( TAG, "onActivityResult( %d, %d, ... )", requestCode, resultCode );
			if (resultCode == Activity.RESULT_OK)
			{
				// On consent the whole load is started again, so its outcome is reported through
				// the same success and failure listeners.
				loadPlayerFriends();
			}
			else
			{
				// Any other result code, such as a dismissed consent screen, ends the flow with an
				// error event.
				_extContext.dispatchEvent( "players:loadPlayerFriends:error",
										   GooglePlayGameServiceUtils.formatErrorForEvent( 78, "Friends resolution request denied" ) );
			}
		}
	}
	
}
