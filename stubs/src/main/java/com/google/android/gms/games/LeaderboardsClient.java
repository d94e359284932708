// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
// Leaderboards come into being with the first score submitted to them (named by their id, largest score first).
// The local player is the only player: a board's scores are the player's best in the time span, daily the last
// day and weekly the last seven.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardsClient
{
	private static final int LARGEST_FIRST = 1;
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final GamesServer server;


	LeaderboardsClient( GamesServer server )
	{
		this.server = server;
	}


	public Task<AnnotatedData<LeaderboardBuffer>> loadLeaderboardMetadata( boolean forceReload )
	{
		return new Task<AnnotatedData<LeaderboardBuffer>>( () -> {
			server.checkSignedIn();
			List<Leaderboard> boards = new ArrayList<Leaderboard>();
			for ( String id : server.leaderboards.keySet() ) boards.add( new Leaderboard( id, id, LARGEST_FIRST ) );
			return new AnnotatedData<LeaderboardBuffer>( new LeaderboardBuffer( boards ) );
		} );
	}

	/**
	 * leaderboardCollection and forceReload are ignored in this stub. In Play Games, the
	 * collection chooses between public and friends' scores, and forceReload asks for fresh data
	 * instead of cached data.
	 */
	public Task<AnnotatedData<LeaderboardScores>> loadTopScores( String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload )
	{
		return new Task<AnnotatedData<LeaderboardScores>>( () -> new AnnotatedData<LeaderboardScores>( scores( leaderboardId, span, maxResults ) ) );
	}

	/**
	 * In this stub this gives the same page as loadTopScores, whereas Play Games centres the page
	 * on the local player's rank, with the players ranked around them.
	 */
	public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores( String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload )
	{
		return new Task<AnnotatedData<LeaderboardScores>>( () -> new AnnotatedData<LeaderboardScores>( scores( leaderboardId, span, maxResults ) ) );
	}

	public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore( String leaderboardId, int span, int leaderboardCollection )
	{
		return new Task<AnnotatedData<LeaderboardScore>>( () -> new AnnotatedData<LeaderboardScore>( best( leaderboardId, span ) ) );
	}

	public Task<ScoreSubmissionData> submitScoreImmediate( String leaderboardId, long score, String scoreTag )
	{
		return new Task<ScoreSubmissionData>( () -> {
			server.checkSignedIn();
			if ( !server.leaderboards.containsKey( leaderboardId ) ) server.leaderboards.put( leaderboardId, new ArrayList<GamesServer.Score>() );
			server.leaderboards.get( leaderboardId ).add( new GamesServer.Score( score, scoreTag ) );
			return new ScoreSubmissionData();
		} );
	}

	public Task<Intent> getAllLeaderboardsIntent()
	{
		return new Task<Intent>( () -> {
			server.checkSignedIn();
			return new Intent( "com.google.android.gms.games.VIEW_LEADERBOARDS" );
		} );
	}

	public Task<Intent> getLeaderboardIntent( String leaderboardId )
	{
		return new Task<Intent>( () -> {
			server.checkSignedIn();
			return new Intent( "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES" ).putExtra( "leaderboardId", leaderboardId );
		} );
	}


	private LeaderboardScores scores( String leaderboardId, int span, int maxResults ) throws ApiException
	{
		LeaderboardScore best = best( leaderboardId, span );
		List<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();
		if ( best != null && maxResults > 0 ) scores.add( best );
		return new LeaderboardScores( new Leaderboard( leaderboardId, leaderboardId, LARGEST_FIRST ), new LeaderboardScoreBuffer( scores ) );
	}

	private LeaderboardScore best( String leaderboardId, int span ) throws ApiException
	{
		server.checkSignedIn();
		List<GamesServer.Score> submitted = server.leaderboards.get( leaderboardId );
		if ( submitted == null ) throw new ApiException( GamesServer.DEVELOPER_ERROR, "Unknown leaderboard " + leaderboardId );
		long now = System.currentTimeMillis();
		long since = ( span == 0 ) ? now - DAY : ( span == 1 ) ? now - 7 * DAY : Long.MIN_VALUE;
		GamesServer.Score best = null;
		for ( GamesServer.Score s : submitted )
		{
			if ( s.timestamp >= since && ( best == null || s.value > best.value ) ) best = s;
		}
		return ( best == null ) ? null : new LeaderboardScore( server.player(), 1, best.value, best.tag, best.timestamp );
	}


	/**
	 * A page of a leaderboard's scores.
	 */
	public static class LeaderboardScores
	{
		private final Leaderboard leaderboard;
		private final LeaderboardScoreBuffer scores;


		LeaderboardScores( Leaderboard leaderboard, LeaderboardScoreBuffer scores )
		{
			this.leaderboard = leaderboard;
			this.scores = scores;
		}


		public Leaderboard getLeaderboard()
		{
			return leaderboard;
		}

		public LeaderboardScoreBuffer getScores()
		{
			return scores;
		}
	}
}
