// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
// The clients of the Play Games services, for an activity.
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames
{
	public static GamesSignInClient getGamesSignInClient( Activity activity )
	{
		return new GamesSignInClient( GamesServer.of( activity ) );
	}

	public static PlayersClient getPlayersClient( Activity activity )
	{
		return new PlayersClient( GamesServer.of( activity ) );
	}

	public static AchievementsClient getAchievementsClient( Activity activity )
	{
		return new AchievementsClient( GamesServer.of( activity ) );
	}

	public static LeaderboardsClient getLeaderboardsClient( Activity activity )
	{
		return new LeaderboardsClient( GamesServer.of( activity ) );
	}

	public static SnapshotsClient getSnapshotsClient( Activity activity )
	{
		return new SnapshotsClient( GamesServer.of( activity ) );
	}

	public static EventsClient getEventsClient( Activity activity )
	{
		return new EventsClient( GamesServer.of( activity ) );
	}
}
