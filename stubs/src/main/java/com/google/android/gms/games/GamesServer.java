// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
// Not a Play Games class: the stand-in's in-memory server, one for each application. It knows one local player,
// who is signed in once signIn() was called, and keeps what the clients submit, unlock, increment and save.
package com.google.android.gms.games;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.snapshot.Snapshot;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

final class GamesServer
{
	// Status codes of the failures the stand-in reports.
	static final int SIGN_IN_REQUIRED = 4;
	static final int DEVELOPER_ERROR = 10;

	private static final Map<Context, GamesServer> servers = new WeakHashMap<Context, GamesServer>();


	static synchronized GamesServer of( Context context )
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


	boolean signedIn = false;

	private final String playerId = "local-" + UUID.randomUUID();
	// The local player's picture: the system's default application icon, a bitmap (the drawable of that name is XML).
	private final Uri icon = Uri.parse( "android.resource://android/" + android.R.mipmap.sym_def_app_icon );

	final Map<String, AchievementRecord> achievements = new LinkedHashMap<String, AchievementRecord>();
	final Map<String, List<Score>> leaderboards = new LinkedHashMap<String, List<Score>>();
	final Map<String, Long> events = new LinkedHashMap<String, Long>();
	final Map<String, SavedGame> savedGames = new LinkedHashMap<String, SavedGame>();
	// Each opened snapshot and the version of its saved game it was opened at.
	final Map<Snapshot, Integer> opened = new WeakHashMap<Snapshot, Integer>();


	void checkSignedIn() throws ApiException
	{
		if ( !signedIn ) throw new ApiException( SIGN_IN_REQUIRED, "Sign-in required" );
	}

	Player player()
	{
		return new Player( playerId, "Local player", "", icon, icon, -1, System.currentTimeMillis() );
	}


	// type 0 standard, 1 incremental; state 0 unlocked, 1 revealed, 2 hidden
	static final class AchievementRecord
	{
		int type;
		int state;
		int currentSteps;
		int totalSteps;
	}

	static final class Score
	{
		final long value;
		final String tag;
		final long timestamp = System.currentTimeMillis();

		Score( long value, String tag )
		{
			this.value = value;
			this.tag = tag;
		}
	}

	static final class SavedGame
	{
		String id = UUID.randomUUID().toString();
		String description = "";
		long playedTime = 0;
		long modified = System.currentTimeMillis();
		byte[] data = new byte[ 0 ];
		int version = 0;
		// A commit from a snapshot opened before another commit: kept until it is resolved.
		String conflictId = null;
		Snapshot conflicting = null;
	}
}
