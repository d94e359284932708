// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
// Achievements come into being when the code first reveals, unlocks or steps them: unlock and reveal make a standard one,
// steps an incremental one of INCREMENTAL_STEPS steps (the console that defines achievements is not here).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AchievementsClient
{
	private static final int INCREMENTAL_STEPS = 100;

	private static final int STANDARD = 0, INCREMENTAL = 1;
	private static final int UNLOCKED = 0, REVEALED = 1, HIDDEN = 2;

	private final GamesServer server;


	AchievementsClient( GamesServer server )
	{
		this.server = server;
	}


	public Task<AnnotatedData<AchievementBuffer>> load( boolean forceReload )
	{
		return new Task<AnnotatedData<AchievementBuffer>>( () -> {
			server.checkSignedIn();
			List<Achievement> list = new ArrayList<Achievement>();
			for ( Map.Entry<String, GamesServer.AchievementRecord> e : server.achievements.entrySet() )
			{
				GamesServer.AchievementRecord a = e.getValue();
				list.add( new Achievement( e.getKey(), e.getKey(), "", 0, a.type, a.state, null, null, a.currentSteps, a.totalSteps ) );
			}
			return new AnnotatedData<AchievementBuffer>( new AchievementBuffer( list ) );
		} );
	}

	public void reveal( String id )
	{
		GamesServer.AchievementRecord a = record( id, STANDARD );
		if ( a != null && a.state == HIDDEN ) a.state = REVEALED;
	}

	public void unlock( String id )
	{
		GamesServer.AchievementRecord a = record( id, STANDARD );
		if ( a != null ) steps( a, a.totalSteps );
	}

	public void setSteps( String id, int numSteps )
	{
		GamesServer.AchievementRecord a = record( id, INCREMENTAL );
		if ( a != null && a.type == INCREMENTAL ) steps( a, Math.max( a.currentSteps, numSteps ) );
	}

	public void increment( String id, int numSteps )
	{
		GamesServer.AchievementRecord a = record( id, INCREMENTAL );
		if ( a != null && a.type == INCREMENTAL ) steps( a, a.currentSteps + numSteps );
	}

	public Task<Intent> getAchievementsIntent()
	{
		return new Task<Intent>( () -> {
			server.checkSignedIn();
			return new Intent( "com.google.android.gms.games.VIEW_ACHIEVEMENTS" );
		} );
	}


	/**
	 * The achievement, made with the given type when it is new; null when signed out (the call is dropped).
	 */
	private GamesServer.AchievementRecord record( String id, int type )
	{
		if ( !server.signedIn ) return null;
		GamesServer.AchievementRecord a = server.achievements.get( id );
		if ( a == null )
		{
			a = new GamesServer.AchievementRecord();
			a.type = type;
			a.state = ( type == INCREMENTAL ) ? REVEALED : HIDDEN;
			a.totalSteps = ( type == INCREMENTAL ) ? INCREMENTAL_STEPS : 0;
			server.achievements.put( id, a );
		}
		return a;
	}

	private static void steps( GamesServer.AchievementRecord a, int steps )
	{
		a.currentSteps = Math.min( steps, a.totalSteps );
		if ( a.currentSteps >= a.totalSteps ) a.state = UNLOCKED;
		else if ( a.state == HIDDEN ) a.state = REVEALED;
	}
}
