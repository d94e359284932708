// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
// Rankings come into being with the first score submitted to them (named by their id, largest score first).
// The local player is the only player: a ranking's scores are the player's best in the time dimension
// (0 the last day, 1 the last seven, 2 all time).
package com.huawei.hms.jos.games;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingScore;

import java.util.ArrayList;
import java.util.List;

public class RankingsClient
{
	private static final int LARGEST_FIRST = 1;
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final GamesServer server;


	RankingsClient( GamesServer server )
	{
		this.server = server;
	}


	public Task<List<Ranking>> getRankingSummary( boolean isRealTime )
	{
		return new Task<List<Ranking>>( () -> {
			server.check();
			List<Ranking> rankings = new ArrayList<Ranking>();
			for ( String id : server.rankings.keySet() ) rankings.add( new Ranking( id, LARGEST_FIRST ) );
			return rankings;
		} );
	}

	public Task<RankingScores> getRankingTopScores( String rankingId, int timeDimension, int maxResults, boolean isRealTime )
	{
		return new Task<RankingScores>( () -> scores( rankingId, timeDimension, maxResults ) );
	}

	public Task<RankingScores> getPlayerCenteredRankingScores( String rankingId, int timeDimension, int maxResults, boolean isRealTime )
	{
		return new Task<RankingScores>( () -> scores( rankingId, timeDimension, maxResults ) );
	}

	public Task<RankingScore> getCurrentPlayerRankingScore( String rankingId, int timeDimension )
	{
		return new Task<RankingScore>( () -> {
			RankingScore best = best( rankingId, timeDimension );
			if ( best == null ) throw new ApiException( GamesServer.NOT_FOUND, "No score in ranking " + rankingId );
			return best;
		} );
	}

	/**
	 * The result is the player's best score in the ranking, all time.
	 */
	public Task<?> submitScoreWithResult( String rankingId, long score, String scoreTips )
	{
		return new Task<RankingScore>( () -> {
			server.check();
			if ( !server.rankings.containsKey( rankingId ) ) server.rankings.put( rankingId, new ArrayList<GamesServer.Score>() );
			server.rankings.get( rankingId ).add( new GamesServer.Score( score, scoreTips ) );
			return best( rankingId, 2 );
		} );
	}

	public Task<Intent> getRankingIntent( String rankingId )
	{
		return new Task<Intent>( () -> {
			server.check();
			return new Intent( "com.huawei.hms.games.SHOW_RANKING" ).putExtra( "rankingId", rankingId );
		} );
	}


	private RankingScores scores( String rankingId, int timeDimension, int maxResults ) throws ApiException
	{
		RankingScore best = best( rankingId, timeDimension );
		List<RankingScore> scores = new ArrayList<RankingScore>();
		if ( best != null && maxResults > 0 ) scores.add( best );
		return new RankingScores( new Ranking( rankingId, LARGEST_FIRST ), scores );
	}

	private RankingScore best( String rankingId, int timeDimension ) throws ApiException
	{
		server.check();
		List<GamesServer.Score> submitted = server.rankings.get( rankingId );
		if ( submitted == null ) throw new ApiException( GamesServer.NOT_FOUND, "Unknown ranking " + rankingId );
		long now = System.currentTimeMillis();
		long since = ( timeDimension == 0 ) ? now - DAY : ( timeDimension == 1 ) ? now - 7 * DAY : Long.MIN_VALUE;
		GamesServer.Score best = null;
		for ( GamesServer.Score s : submitted )
		{
			if ( s.timestamp >= since && ( best == null || s.value > best.value ) ) best = s;
		}
		return ( best == null ) ? null : new RankingScore( server.player(), 1, best.value, best.tips, best.timestamp );
	}


	/**
	 * A page of a ranking's scores.
	 */
	public static class RankingScores
	{
		private final Ranking ranking;
		private final List<RankingScore> scores;


		RankingScores( Ranking ranking, List<RankingScore> scores )
		{
			this.ranking = ranking;
			this.scores = scores;
		}


		public Ranking getRanking()
		{
			return ranking;
		}

		public List<RankingScore> getRankingScores()
		{
			return scores;
		}
	}
}
