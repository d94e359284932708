// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class LeaderboardBuffer extends AbstractDataBuffer<Leaderboard>
{
	public LeaderboardBuffer( List<Leaderboard> leaderboards )
	{
		super( leaderboards );
	}
}
