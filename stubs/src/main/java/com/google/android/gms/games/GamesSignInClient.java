// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
// Sign-in of the local player, and one-time codes for the game's server.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class GamesSignInClient
{
	private final GamesServer server;


	GamesSignInClient( GamesServer server )
	{
		this.server = server;
	}


	public Task<AuthenticationResult> isAuthenticated()
	{
		return new Task<AuthenticationResult>( () -> new AuthenticationResult( server.signedIn ) );
	}

	public Task<AuthenticationResult> signIn()
	{
		return new Task<AuthenticationResult>( () -> {
			server.signedIn = true;
			return new AuthenticationResult( true );
		} );
	}

	/**
	 * A new one-time code for each request; the game's server id is required.
	 */
	public Task<String> requestServerSideAccess( String serverClientId, boolean forceRefreshToken )
	{
		return new Task<String>( () -> {
			server.checkSignedIn();
			if ( serverClientId == null || serverClientId.isEmpty() )
			{
				throw new ApiException( GamesServer.DEVELOPER_ERROR, "No server client id" );
			}
			return UUID.randomUUID().toString();
		} );
	}
}
