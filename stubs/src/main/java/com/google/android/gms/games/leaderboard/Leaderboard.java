// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
// A leaderboard's metadata: score order 1 is largest first, 0 smallest first.
package com.google.android.gms.games.leaderboard;

public class Leaderboard
{
	private final String leaderboardId;
	private final String displayName;
	private final int scoreOrder;


	public Leaderboard( String leaderboardId, String displayName, int scoreOrder )
	{
		this.leaderboardId = leaderboardId;
		this.displayName = displayName;
		this.scoreOrder = scoreOrder;
	}


	public String getLeaderboardId() { return leaderboardId; }

	public String getDisplayName() { return displayName; }

	public int getScoreOrder() { return scoreOrder; }
}
