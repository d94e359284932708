// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
// Achievements come into being when the code first reveals, reaches or steps them: visualize and reach make a normal one,
// steps an incremental one of INCREMENTAL_STEPS steps (the console that defines achievements is not here).
package com.huawei.hms.jos.games;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.achievement.Achievement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AchievementsClient
{
	private static final int INCREMENTAL_STEPS = 100;

	private static final int NORMAL = 1, INCREMENTAL = 2;
	private static final int REVEALED = 1, HIDDEN = 2, REACHED = 3;

	private final GamesServer server;


	AchievementsClient( GamesServer server )
	{
		this.server = server;
	}


	public Task<List<Achievement>> getAchievementList( boolean forceReload )
	{
		return new Task<List<Achievement>>( () -> {
			server.check();
			List<Achievement> list = new ArrayList<Achievement>();
			for ( Map.Entry<String, GamesServer.AchievementRecord> e : server.achievements.entrySet() )
			{
				GamesServer.AchievementRecord a = e.getValue();
				list.add( new Achievement( e.getKey(), a.type, a.state, a.reachedSteps, a.allSteps ) );
			}
			return list;
		} );
	}

	public void visualize( String achievementId )
	{
		GamesServer.AchievementRecord a = record( achievementId, NORMAL );
		if ( a != null && a.state == HIDDEN ) a.state = REVEALED;
	}

	public void reach( String achievementId )
	{
		GamesServer.AchievementRecord a = record( achievementId, NORMAL );
		if ( a != null ) steps( a, a.allSteps );
	}

	public void makeSteps( String achievementId, int stepsNum )
	{
		GamesServer.AchievementRecord a = record( achievementId, INCREMENTAL );
		if ( a != null && a.type == INCREMENTAL ) steps( a, Math.max( a.reachedSteps, stepsNum ) );
	}

	public void grow( String achievementId, int stepIncrement )
	{
		GamesServer.AchievementRecord a = record( achievementId, INCREMENTAL );
		if ( a != null && a.type == INCREMENTAL ) steps( a, a.reachedSteps + stepIncrement );
	}

	public Task<Intent> getShowAchievementListIntent()
	{
		return new Task<Intent>( () -> {
			server.check();
			return new Intent( "com.huawei.hms.games.SHOW_ACHIEVEMENTS" );
		} );
	}


	/**
	 * The achievement, made with the given type when it is new; null when not signed in (the call is dropped).
	 */
	private GamesServer.AchievementRecord record( String id, int type )
	{
		if ( !server.ready() ) return null;
		GamesServer.AchievementRecord a = server.achievements.get( id );
		if ( a == null )
		{
			a = new GamesServer.AchievementRecord();
			a.type = type;
			a.state = ( type == INCREMENTAL ) ? REVEALED : HIDDEN;
			a.allSteps = ( type == INCREMENTAL ) ? INCREMENTAL_STEPS : 0;
			server.achievements.put( id, a );
		}
		return a;
	}

	private static void steps( GamesServer.AchievementRecord a, int steps )
	{
		a.reachedSteps = Math.min( steps, a.allSteps );
		if ( a.reachedSteps >= a.allSteps ) a.state = REACHED;
		else if ( a.state == HIDDEN ) a.state = REVEALED;
	}
}
