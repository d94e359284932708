// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
// The game clients, for an activity.
package com.huawei.hms.jos.games;

import android.app.Activity;

public class Games
{
	public static PlayersClient getPlayersClient( Activity activity )
	{
		return new PlayersClient( GamesServer.of( activity ) );
	}

	public static AchievementsClient getAchievementsClient( Activity activity )
	{
		return new AchievementsClient( GamesServer.of( activity ) );
	}

	public static RankingsClient getRankingsClient( Activity activity )
	{
		return new RankingsClient( GamesServer.of( activity ) );
	}
}
