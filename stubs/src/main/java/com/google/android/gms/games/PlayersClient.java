// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
// The local player; the player has no friends in this stand-in.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public class PlayersClient
{
	private final GamesServer server;


	PlayersClient( GamesServer server )
	{
		this.server = server;
	}


	public Task<Player> getCurrentPlayer()
	{
		return new Task<Player>( () -> {
			server.checkSignedIn();
			return server.player();
		} );
	}

	public Task<AnnotatedData<Player>> getCurrentPlayer( boolean forceReload )
	{
		return new Task<AnnotatedData<Player>>( () -> {
			server.checkSignedIn();
			return new AnnotatedData<Player>( server.player() );
		} );
	}

	public Task<AnnotatedData<PlayerBuffer>> loadFriends( int pageSize, boolean forceReload )
	{
		return new Task<AnnotatedData<PlayerBuffer>>( () -> {
			server.checkSignedIn();
			return new AnnotatedData<PlayerBuffer>( new PlayerBuffer( new ArrayList<Player>() ) );
		} );
	}

	public Task<Intent> getCompareProfileIntent( Player player )
	{
		return new Task<Intent>( () -> {
			server.checkSignedIn();
			return new Intent( "com.google.android.gms.games.VIEW_PROFILE" ).putExtra( "playerId", player.getPlayerId() );
		} );
	}

	public Task<Intent> getPlayerSearchIntent()
	{
		return new Task<Intent>( () -> {
			server.checkSignedIn();
			return new Intent( "com.google.android.gms.games.SEARCH_PLAYERS" );
		} );
	}
}
