// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
// Not an HMS class: the stand-in's in-memory server, one for each application. The device's HUAWEI ID is one local
// account; its game player is signed in once the app signed in, and the server keeps what the clients reach, grow and submit.
package com.huawei.hms.jos.games;

import android.content.Context;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.result.AuthAccount;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class GamesServer
{
	// HMS status codes of the failures the stand-in reports.
	static final int NOT_FOUND = 7006;
	static final int SIGN_IN_REQUIRED = 7013;
	static final int NOT_INITIALISED = 7018;

	private static final Map<Context, GamesServer> servers = new WeakHashMap<Context, GamesServer>();


	public static synchronized GamesServer of( Context context )
	{
		Context application = context.getApplicationContext();
		GamesServer server = servers.get( application );
		if ( server == null )
		{
			server = new GamesServer();
			servers.put( application, server );
		}
		return server;
	}


	public boolean initialised = false;
	private boolean signedIn = false;
	private String accessToken = null;

	private final String openId = UUID.randomUUID().toString();
	private final String unionId = UUID.randomUUID().toString();
	private final String playerId = UUID.randomUUID().toString();

	final Map<String, AchievementRecord> achievements = new LinkedHashMap<String, AchievementRecord>();
	final Map<String, List<Score>> rankings = new LinkedHashMap<String, List<Score>>();


	/**
	 * Signs the local account in: a new access token for each sign-in.
	 */
	public AuthAccount signIn()
	{
		signedIn = true;
		accessToken = UUID.randomUUID().toString();
		return new AuthAccount( openId, unionId, "Local player", null );
	}

	public void signOut()
	{
		signedIn = false;
		accessToken = null;
	}


	void check() throws ApiException
	{
		if ( !initialised ) throw new ApiException( NOT_INITIALISED, "Game services not initialised" );
		if ( !signedIn ) throw new ApiException( SIGN_IN_REQUIRED, "Sign-in required" );
	}

	boolean ready()
	{
		return initialised && signedIn;
	}

	Player player()
	{
		return new Player( openId, unionId, playerId, "Local player", accessToken );
	}


	// type 1 normal, 2 incremental; state 1 revealed, 2 hidden, 3 reached
	static final class AchievementRecord
	{
		int type;
		int state;
		int reachedSteps;
		int allSteps;
	}

	static final class Score
	{
		final long value;
		final String tips;
		final long timestamp = System.currentTimeMillis();

		Score( long value, String tips )
		{
			this.value = value;
			this.tips = tips;
		}
	}
}
