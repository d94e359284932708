// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
// A player's score on a leaderboard, with its rank.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore
{
	private final Player scoreHolder;
	private final long rank;
	private final long rawScore;
	private final String scoreTag;
	private final long timestampMillis;


	public LeaderboardScore( Player scoreHolder, long rank, long rawScore, String scoreTag, long timestampMillis )
	{
		this.scoreHolder = scoreHolder;
		this.rank = rank;
		this.rawScore = rawScore;
		this.scoreTag = scoreTag;
		this.timestampMillis = timestampMillis;
	}


	public Player getScoreHolder() { return scoreHolder; }

	public String getDisplayRank() { return String.valueOf( rank ); }

	public String getDisplayScore() { return String.valueOf( rawScore ); }

	public long getRank() { return rank; }

	public long getRawScore() { return rawScore; }

	public String getScoreTag() { return scoreTag; }

	public long getTimestampMillis() { return timestampMillis; }
}
