// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
// A player's score in a ranking, with its rank.
package com.huawei.hms.jos.games.ranking;

import com.huawei.hms.jos.games.player.Player;

public class RankingScore
{
	private final Player owner;
	private final long rank;
	private final long rawScore;
	private final String scoreTips;
	private final long timestamp;


	public RankingScore( Player owner, long rank, long rawScore, String scoreTips, long timestamp )
	{
		this.owner = owner;
		this.rank = rank;
		this.rawScore = rawScore;
		this.scoreTips = scoreTips;
		this.timestamp = timestamp;
	}


	public Player getScoreOwnerPlayer() { return owner; }

	public String getDisplayRank() { return String.valueOf( rank ); }

	public String getRankingDisplayScore() { return String.valueOf( rawScore ); }

	public long getPlayerRank() { return rank; }

	public long getPlayerRawScore() { return rawScore; }

	public String getScoreTips() { return scoreTips; }

	public long getScoreTimestamp() { return timestamp; }
}
