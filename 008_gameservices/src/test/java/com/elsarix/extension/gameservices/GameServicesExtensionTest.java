/*
 * Robolectric tests that drive the game-services extension the way AIR does. Each function is
 * looked up by name on a context from GameServicesExtension and called with FREObject arguments,
 * and then the main looper is idled so that queued tasks complete. Status events from the runtime
 * are collected as "code level" strings, and most checks parse the level of the last event with a
 * given code as JSON. The tests cover the Google Play Games and Huawei services: initialisation,
 * sign-in, players, screens closed through activity results, leaderboards, achievements, saved
 * games, auth tokens, events and unsupported features. setUp builds a fresh activity, runtime and
 * context for each test, and tearDown disposes the context.
 */
package com.elsarix.extension.gameservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;

import com.adobe.air.AIRRuntime;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class GameServicesExtensionTest
{
	/**
	 * Service identifiers passed as "service" in the initialiseService config and to
	 * isServiceSupported.
	 */
	private static final String GOOGLE = "google:play:game:services";
	private static final String HUAWEI = "huawei:game:service";

	/**
	 * Copy-on-write, so iterating in last() cannot fail when an event is added during the loop.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private Activity activity;
	private FREContext context;


	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity( Activity.class ).setup().get();
		// Starts the runtime over the new activity, with every status event appended to the list.
		AIRRuntime.start( activity, ( c, code, level ) -> events.add( code + " " + level ) );
		GameServicesExtension extension = new GameServicesExtension();
		extension.initialize();
		context = extension.createContext( "" );
	}

	@After
	public void tearDown()
	{
		// Tests that call setUp again dispose their earlier context first, so only the last one is
		// left for this to dispose.
		context.dispose();
	}


	/**
	 * Calls the function as AIR does, then runs the main looper, where the services' tasks complete.
	 */
	private FREObject call( String name, Object... args ) throws Exception
	{
		FREObject result = context.getFunctions().get( name ).call( context, fre( args ) );
		// Idling runs every task posted to the main looper so far, so events from work completed
		// there are in the list when call returns; work on other threads needs polling, as in the
		// Huawei icon test.
		shadowOf( Looper.getMainLooper() ).idle();
		return result;
	}

	private static FREObject[] fre( Object... values ) throws Exception
	{
		// Each value becomes an FREObject by its runtime type: an FREObject passes through,
		// Strings and Booleans are wrapped, and anything else is cast to Integer, so a Long or a
		// Double would throw ClassCastException.
		FREObject[] args = new FREObject[ values.length ];
		for ( int i = 0; i < values.length; i++ )
		{
			Object v = values[ i ];
			args[ i ] = ( v instanceof FREObject ) ? (FREObject) v
					: ( v instanceof String ) ? FREObject.newObject( (String) v )
					: ( v instanceof Boolean ) ? FREObject.newObject( (Boolean) v )
					: FREObject.newObject( (Integer) v );
		}
		return args;
	}

	private static FREObject object( Object... keysAndValues ) throws Exception
	{
		// A plain AS3 Object filled from alternating key and value arguments; each value goes
		// through fre, so it follows the same type rules.
		FREObject o = FREObject.newObject( "Object", null );
		for ( int i = 0; i < keysAndValues.length; i += 2 )
		{
			o.setProperty( (String) keysAndValues[ i ], fre( keysAndValues[ i + 1 ] )[ 0 ] );
		}
		return o;
	}

	private static FREObject bytes( String text ) throws Exception
	{
		FREByteArray b = FREByteArray.newByteArray();
		// Setting the length first gives the buffer room for the text; getBytes is only used
		// between acquire and release.
		b.setProperty( "length", FREObject.newObject( text.length() ) );
		b.acquire();
		b.getBytes().put( text.getBytes() );
		b.release();
		return b;
	}

	private String last( String code )
	{
		// Keeps the last match rather than the first and returns the text after "code "; returns
		// null when no event had that code. The trailing space stops a code from matching a longer
		// code that starts with it.
		String found = null;
		for ( String e : events ) if ( e.startsWith( code + " " ) ) found = e.substring( code.length() + 1 );
		return found;
	}

	private JSONObject json( String code ) throws Exception
	{
		// Fails when no event with the code was seen, because there is no text to parse.
		return new JSONObject( last( code ) );
	}

	private void signIn( String service, String serverClientId ) throws Exception
	{
		// Both overloads bring a service to a signed-in state; initialisation and sign-in each
		// report an event with an empty level.
		FREObject config = object( "service", service, "serviceId", "123", "serverClientId", serverClientId,
				"enableSavedGames", true, "enableTurnBasedMultiplayer", false );
		assertTrue( call( "initialiseService", config ).getAsBool() );
		assertEquals( "", last( "initialised" ) );
		// With true, sign-in completes without starting a screen; with false the Huawei service
		// starts one.
		assertTrue( call( "signIn", true ).getAsBool() );
		assertEquals( "", last( "signin:success" ) );
	}

	private void signIn( String service ) throws Exception
	{
		// The default server client id is non-empty, which the auth token request needs.
		signIn( service, "server-client" );
	}

	/**
	 * The screen the extension started for a result closes: AIR hands the result to the context.
	 */
	private Intent closeScreen( int requestCode )
	{
		// Takes the next activity started for a result and checks its request code; the runtime
		// then reports it closed as cancelled with no data, and the looper is idled so that the
		// close events are dispatched.
		ShadowActivity.IntentForResult started = shadowOf( activity ).getNextStartedActivityForResult();
		assertEquals( requestCode, started.requestCode );
		AIRRuntime.activityResult( requestCode, Activity.RESULT_CANCELED, null );
		shadowOf( Looper.getMainLooper() ).idle();
		return started.intent;
	}


	@Test
	public void identityAndServiceSupport() throws Exception
	{
		// This extension's version, unlike the core extension's "1.0".
		assertEquals( "23.1.0", call( "version" ).getAsString() );
		assertEquals( "Android", call( "implementation" ).getAsString() );
		assertTrue( call( "isSupported" ).getAsBool() );
		assertTrue( call( "isServiceSupported", GOOGLE ).getAsBool() );
		assertTrue( call( "isServiceSupported", HUAWEI ).getAsBool() );
		assertFalse( call( "isServiceSupported", "ios:game:center" ).getAsBool() );

		// With no launchable Play Games activity the check is false; registering one with a
		// MAIN/LAUNCHER filter makes it true.
		assertFalse( call( "isGooglePlayGamesInstalled" ).getAsBool() );
		ComponentName games = new ComponentName( "com.google.android.play.games", "com.google.android.play.games.Main" );
		IntentFilter launcher = new IntentFilter( Intent.ACTION_MAIN );
		launcher.addCategory( Intent.CATEGORY_LAUNCHER );
		shadowOf( activity.getPackageManager() ).addActivityIfNotPresent( games );
		shadowOf( activity.getPackageManager() ).addIntentFilterForActivity( games, launcher );
		assertTrue( call( "isGooglePlayGamesInstalled" ).getAsBool() );
	}

	@Test
	public void googleSignIn() throws Exception
	{
		// An empty server client id still initialises; only the auth token request depends on it.
		FREObject config = object( "service", GOOGLE, "serviceId", "123", "serverClientId", "",
				"enableSavedGames", true, "enableTurnBasedMultiplayer", false );
		assertTrue( call( "initialiseService", config ).getAsBool() );
		assertEquals( "", last( "initialised" ) );
		// A second initialisation is refused while a service is in place.
		assertFalse( call( "initialiseService", config ).getAsBool() );
		// Initialised but not yet signed in, so the player cannot be loaded.
		assertFalse( call( "isSignedIn" ).getAsBool() );
		assertFalse( call( "loadPlayer" ).getAsBool() );

		// The interactive sign-in on Google succeeds without a screen, unlike Huawei's.
		assertTrue( call( "signIn", false ).getAsBool() );
		assertEquals( "", last( "signin:success" ) );
		assertTrue( call( "isSignedIn" ).getAsBool() );
		// Play Games has no sign-out.
		assertFalse( call( "signOut" ).getAsBool() );
		assertTrue( call( "isSignedIn" ).getAsBool() );

		// A screen that ends with 10001 (reconnect required) signs the player out.
		AIRRuntime.activityResult( 90003, 10001, null );
		// No looper idle is needed here: the sign-out event is already in the list.
		assertEquals( "", last( "signout:success" ) );
		assertFalse( call( "isSignedIn" ).getAsBool() );
	}

	@Test
	public void huaweiSignInAndOut() throws Exception
	{
		signIn( HUAWEI );
		assertTrue( call( "isSignedIn" ).getAsBool() );
		// Huawei allows sign-out, unlike Play Games; a second sign-out, with nobody signed in, is
		// refused.
		assertTrue( call( "signOut" ).getAsBool() );
		assertEquals( "", last( "signout:success" ) );
		assertFalse( call( "isSignedIn" ).getAsBool() );
		assertFalse( call( "signOut" ).getAsBool() );

		// The interactive sign-in starts HMS's screen; a result without data fails.
		assertTrue( call( "signIn", false ).getAsBool() );
		// The Huawei sign-in screen is expected under request code 90302; the cancelled result
		// with no data gives a failure JSON with code -1.
		closeScreen( 90302 );
		assertEquals( -1, json( "signin:failed" ).getInt( "code" ) );
		assertFalse( call( "isSignedIn" ).getAsBool() );
	}

	@Test
	public void googlePlayerAndIcon() throws Exception
	{
		signIn( GOOGLE );
		// getPlayer answers synchronously with an FREObject whose toString is JSON; for the Google
		// player, id and playerId are equal.
		FREObject player = call( "getPlayer" );
		JSONObject p = new JSONObject( player.toString() );
		assertEquals( "Local player", p.getString( "displayName" ) );
		assertEquals( p.getString( "id" ), p.getString( "playerId" ) );

		assertTrue( call( "loadPlayer" ).getAsBool() );
		assertEquals( p.getString( "id" ), json( "player:loaded" ).getJSONObject( "player" ).getString( "id" ) );

		// The player object is passed back in as the argument.
		assertTrue( call( "loadPlayerIcon", player ).getAsBool() );
		JSONObject icon = json( "player:icon:loaded" ).getJSONObject( "icon" );
		// The icon arrives as a width, a height and Base64 pixels at four bytes per pixel; a 3×2
		// icon, for example, gives 24 bytes.
		assertTrue( icon.getInt( "width" ) > 0 );
		byte[] pixels = Base64.decode( icon.getString( "data" ), Base64.DEFAULT );
		assertEquals( icon.getInt( "width" ) * icon.getInt( "height" ) * 4, pixels.length );
		// ISO-8859-1 maps each byte to one char, so any non-zero char means that the image is not
		// all zero.
		assertTrue( new String( pixels, "ISO-8859-1" ).chars().anyMatch( b -> b != 0 ) );
	}

	@Test
	public void huaweiPlayerAndIcon() throws Exception
	{
		signIn( HUAWEI );
		JSONObject p = new JSONObject( call( "getPlayer" ).toString() );
		// Huawei's service data is nested as a JSON string: its openId equals the player id, and
		// the account's display name sits under authAccount.
		JSONObject service = new JSONObject( p.getString( "serviceDataJSON" ) );
		assertEquals( p.getString( "id" ), service.getString( "openId" ) );
		assertEquals( "Local player", service.getJSONObject( "authAccount" ).getString( "displayName" ) );
		assertTrue( call( "loadPlayer" ).getAsBool() );
		assertEquals( p.getString( "playerId" ), json( "player:loaded" ).getJSONObject( "player" ).getString( "playerId" ) );

		// Huawei downloads the icon from its URL in the background.
		File file = File.createTempFile( "icon", ".png" );
		// A 3×2 PNG written to a temp file is the icon behind a file: URI.
		try ( FileOutputStream out = new FileOutputStream( file ) )
		{
			Bitmap.createBitmap( 3, 2, Bitmap.Config.ARGB_8888 ).compress( Bitmap.CompressFormat.PNG, 100, out );
		}
		// A hand-built player whose iconUrl points at that file; every value is a String or an
		// int, as fre requires.
		FREObject player = object( "id", "a", "teamPlayerId", "b", "playerId", "c", "displayName", "d", "alias", "d", "title", "",
				"iconUrl", file.toURI().toString(), "lastPlayedWithTimestamp", 0, "modifiedTimestamp", 0, "serviceDataJSON", "{}" );
		assertTrue( call( "loadPlayerIcon", player ).getAsBool() );
		// The download completes away from the main looper, so the test polls up to 500 times, 10
		// ms apart (about five seconds), idling the looper each time so that the event is
		// delivered.
		for ( int i = 0; i < 500 && last( "player:icon:loaded" ) == null; i++ )
		{
			Thread.sleep( 10 );
			shadowOf( Looper.getMainLooper() ).idle();
		}
		// Width 3 matches the PNG written above.
		assertEquals( 3, json( "player:icon:loaded" ).getJSONObject( "icon" ).getInt( "width" ) );
		file.delete();
	}

	@Test
	public void showUIClosesOnTheResult() throws Exception
	{
		signIn( GOOGLE );
		// showUI starts a screen and returns true; the test expects it under request code 90003.
		assertTrue( call( "showUI", "leaderboards" ).getAsBool() );
		closeScreen( 90003 );
		assertEquals( "", last( "ui:closed" ) );
		// "challenges" is refused on Google.
		assertFalse( call( "showUI", "challenges" ).getAsBool() );
	}

	@Test
	public void uiClosesWhenItsIntentCannotBeFetched() throws Exception
	{
		// Initialised, but no player signed in: the intents fail.
		call( "initialiseService", object( "service", GOOGLE, "serviceId", "123", "serverClientId", "",
				"enableSavedGames", true, "enableTurnBasedMultiplayer", false ) );
		// Without a signed-in player, each call still emits leaderboard:ui:closed, with or without
		// a board id.
		call( "leaderboards_displayLeaderboardUI", "board" );
		call( "leaderboards_displayLeaderboardUI", "" );
		assertEquals( 2, events.stream().filter( e -> e.startsWith( "leaderboard:ui:closed" ) ).count() );
		// showUI still returns true and reports ui:closed at once.
		assertTrue( call( "showUI", "leaderboards" ).getAsBool() );
		assertEquals( "", last( "ui:closed" ) );
	}

	@Test
	public void profileUIOpensBeforeThePlayerIsFetched() throws Exception
	{
		call( "initialiseService", object( "service", GOOGLE, "serviceId", "123", "serverClientId", "",
				"enableSavedGames", true, "enableTurnBasedMultiplayer", false ) );
		// The signed-in player is fetched on the main looper, after the screen is asked for.
		context.getFunctions().get( "signIn" ).call( context, fre( false ) );
		// The screen is requested before the looper has run the player fetch, yet the started
		// intent still names the player.
		assertTrue( call( "showUI", "player" ).getAsBool() );
		String playerId = new JSONObject( call( "getPlayer" ).toString() ).getString( "playerId" );
		// The profile screen's intent carries the player through a playerId extra.
		assertEquals( playerId, closeScreen( 90003 ).getStringExtra( "playerId" ) );
		assertEquals( "", last( "ui:closed" ) );
	}

	@Test
	public void friends() throws Exception
	{
		signIn( GOOGLE );
		// No friends are known to the service here, so the success list is empty.
		assertTrue( call( "players_isSupported" ).getAsBool() );
		assertTrue( call( "players_loadPlayerFriends" ).getAsBool() );
		assertEquals( 0, json( "players:loadPlayerFriends:success" ).getJSONArray( "players" ).length() );
		// A refused consent screen ends the request with code 78.
		AIRRuntime.activityResult( 3241223, Activity.RESULT_CANCELED, null );
		assertEquals( 78, json( "players:loadPlayerFriends:error" ).getInt( "code" ) );
	}

	@Test
	public void friendsLoadEndsQuietlyAfterDispose() throws Exception
	{
		signIn( GOOGLE );
		// Called without idling, so the load is still pending when the context is disposed; idling
		// afterwards must emit no success event.
		assertTrue( context.getFunctions().get( "players_loadPlayerFriends" ).call( context, fre() ).getAsBool() );
		context.dispose();
		shadowOf( Looper.getMainLooper() ).idle();
		assertNull( last( "players:loadPlayerFriends:success" ) );
	}

	@Test
	public void googleLeaderboards() throws Exception
	{
		FREObject config = object( "service", GOOGLE, "serviceId", "123", "serverClientId", "",
				"enableSavedGames", true, "enableTurnBasedMultiplayer", false );
		call( "initialiseService", config );
		// Before sign-in, loading the leaderboards fails with code 4.
		call( "leaderboards_loadLeaderboards", false );
		assertEquals( 4, json( "leaderboards:error" ).getInt( "code" ) );
		call( "signIn", true );

		assertTrue( call( "leaderboards_isSupported" ).getAsBool() );
		// Both submissions report success, even though the second score is lower than the first.
		call( "leaderboards_submitScore", "board", 250, "first" );
		call( "leaderboards_submitScore", "board", 100, "second" );
		assertEquals( 2, events.stream().filter( e -> e.startsWith( "leaderboard:submitscore:success" ) ).count() );

		call( "leaderboards_loadLeaderboards", true );
		JSONObject board = json( "leaderboards:loaded" ).getJSONArray( "leaderboards" ).getJSONObject( 0 );
		assertEquals( "board", board.getString( "id" ) );
		// The board orders scores largest first, so 250 stays the best score and the later 100
		// does not replace it.
		assertEquals( "largest:first", board.getString( "scoreOrder" ) );

		// The loaded top score keeps its tag "first" and rank 1.
		call( "leaderboards_loadTopScores", "board", 10, "alltime", "public", false );
		JSONObject top = json( "leaderboard:topscores:loaded" ).getJSONArray( "scores" ).getJSONObject( 0 );
		assertEquals( 250, top.getLong( "rawScore" ) );
		assertEquals( "first", top.getString( "tag" ) );
		assertEquals( 1, top.getLong( "rank" ) );
		// The daily span and social collection still return the local player's 250.
		call( "leaderboards_loadPlayerCenteredScores", "board", 10, "daily", "social", false );
		assertEquals( 250, json( "leaderboard:playercenteredscores:loaded" ).getJSONArray( "scores" ).getJSONObject( 0 ).getLong( "rawScore" ) );
		// loadScores takes a start index, 0 here, ahead of the count; scoresLoadFromTheStartIndex
		// checks a non-zero start.
		call( "leaderboards_loadScores", "board", 0, 10, "weekly", "public", false );
		assertEquals( "board", json( "leaderboard:scores:loaded" ).getJSONObject( "leaderboard" ).getString( "id" ) );
		call( "leaderboards_loadPlayerScore", "board", "alltime", "public" );
		JSONObject mine = json( "leaderboard:playerscore:loaded" );
		assertEquals( "board", mine.getJSONObject( "leaderboard" ).getString( "id" ) );
		assertEquals( "250", mine.getJSONArray( "scores" ).getJSONObject( 0 ).getString( "displayScore" ) );

		// An unknown board fails; an empty id submits nothing and says nothing.
		call( "leaderboards_loadTopScores", "none", 10, "alltime", "public", false );
		// On Google, an unknown board's top scores fail with code 10.
		assertEquals( 10, json( "leaderboard:topscores:error" ).getInt( "code" ) );
		// An empty board id produces no event at all, so the event count must not change.
		int before = events.size();
		call( "leaderboards_submitScore", "", 5, "" );
		assertEquals( before, events.size() );

		call( "leaderboards_displayLeaderboardUI", "board" );
		// The leaderboard screen is expected under request code 98560001, and its intent carries
		// the board id as the leaderboardId extra.
		assertEquals( "board", closeScreen( 98560001 ).getStringExtra( "leaderboardId" ) );
		assertEquals( "", last( "leaderboard:ui:closed" ) );
	}

	@Test
	public void huaweiLeaderboards() throws Exception
	{
		signIn( HUAWEI );
		// Huawei keeps the higher score, 70 over 40, and lists the board with the display name
		// "board".
		call( "leaderboards_submitScore", "board", 40, "a" );
		call( "leaderboards_submitScore", "board", 70, "b" );
		call( "leaderboards_loadLeaderboards", false );
		assertEquals( "board", json( "leaderboards:loaded" ).getJSONArray( "leaderboards" ).getJSONObject( 0 ).getString( "displayName" ) );
		call( "leaderboards_loadTopScores", "board", 5, "alltime", "public", false );
		assertEquals( 70, json( "leaderboard:topscores:loaded" ).getJSONArray( "scores" ).getJSONObject( 0 ).getLong( "rawScore" ) );
		call( "leaderboards_loadPlayerCenteredScores", "board", 5, "weekly", "public", false );
		assertEquals( "b", json( "leaderboard:playercenteredscores:loaded" ).getJSONArray( "scores" ).getJSONObject( 0 ).getString( "tag" ) );
		call( "leaderboards_loadScores", "board", 0, 5, "alltime", "public", false );
		JSONObject loaded = json( "leaderboard:scores:loaded" );
		assertEquals( "board", loaded.getJSONObject( "leaderboard" ).getString( "id" ) );
		assertEquals( 70, loaded.getJSONArray( "scores" ).getJSONObject( 0 ).getLong( "rawScore" ) );
		// An unknown board fails with code 1 on Huawei, both for loadScores and for the player
		// score.
		call( "leaderboards_loadScores", "none", 0, 5, "alltime", "public", false );
		assertEquals( 1, json( "leaderboard:scores:error" ).getInt( "code" ) );
		call( "leaderboards_loadPlayerScore", "board", "daily", "public" );
		// A daily player score on Huawei loads without a leaderboard object.
		assertFalse( json( "leaderboard:playerscore:loaded" ).has( "leaderboard" ) );
		call( "leaderboards_loadPlayerScore", "none", "daily", "public" );
		assertEquals( 1, json( "leaderboard:playerscore:error" ).getInt( "code" ) );

		// The leaderboards listener leaves the context's listeners from inside the result loop.
		call( "leaderboards_displayLeaderboardUI", "board" );
		closeScreen( 98560001 );
		assertEquals( "", last( "leaderboard:ui:closed" ) );
		// A second open and close checks that the listener leaving the list during the first close
		// did not break the next one: the count reaches two.
		call( "leaderboards_displayLeaderboardUI", "board" );
		closeScreen( 98560001 );
		assertEquals( 2, events.stream().filter( e -> e.startsWith( "leaderboard:ui:closed" ) ).count() );
	}

	@Test
	public void scoresLoadFromTheStartIndex() throws Exception
	{
		// The local player's best score is the only one, at index 0.
		for ( String service : new String[] { GOOGLE, HUAWEI } )
		{
			// The first pass disposes the context made by setUp, and tearDown later disposes the
			// last one.
			context.dispose();
			setUp();
			signIn( service );
			call( "leaderboards_submitScore", "board", 30, "" );
			call( "leaderboards_loadScores", "board", 0, 5, "alltime", "public", false );
			assertEquals( service, 1, json( "leaderboard:scores:loaded" ).getJSONArray( "scores" ).length() );
			// Starting at index 1 skips the only score, so the list is empty.
			call( "leaderboards_loadScores", "board", 1, 5, "alltime", "public", false );
			assertEquals( service, 0, json( "leaderboard:scores:loaded" ).getJSONArray( "scores" ).length() );
		}
	}

	@Test
	public void googleAchievements() throws Exception
	{
		signIn( GOOGLE );
		assertTrue( call( "achievements_isSupported" ).getAsBool() );
		// Each call targets its own achievement, and the loaded list holds them in this order:
		// "won", "secret", "steps".
		call( "achievements_achievementUnlock", "won" );
		call( "achievements_achievementReveal", "secret" );
		call( "achievements_achievementStepsSet", "steps", 5 );
		call( "achievements_achievementStepsIncrement", "steps", 3 );
		call( "achievements_loadAchievements", true );
		JSONArray all = json( "achievements:loaded" ).getJSONArray( "achievements" );
		assertEquals( 3, all.length() );
		// State 0 is unlocked and state 1 is revealed, following Achievement's codes.
		assertEquals( 0, all.getJSONObject( 0 ).getInt( "state" ) );
		assertEquals( 1, all.getJSONObject( 1 ).getInt( "state" ) );
		JSONObject steps = all.getJSONObject( 2 );
		assertEquals( 1, steps.getInt( "type" ) );
		// Setting 5 steps and then incrementing by 3 gives 8, on an achievement of type 1
		// (incremental).
		assertEquals( 8, steps.getInt( "currentSteps" ) );

		// Reset is unavailable on Google, so the reset call emits no event.
		assertFalse( call( "achievements_canResetAchievements" ).getAsBool() );
		int before = events.size();
		call( "achievements_resetAchievements" );
		assertEquals( before, events.size() );

		call( "achievements_displayAchievementsUI" );
		// The achievements screen is expected under request code 98560011.
		closeScreen( 98560011 );
		assertEquals( "", last( "achievements:ui:closed" ) );
	}

	@Test
	public void huaweiAchievements() throws Exception
	{
		signIn( HUAWEI );
		call( "achievements_achievementUnlock", "won" );
		call( "achievements_achievementStepsSet", "steps", 2 );
		call( "achievements_achievementStepsIncrement", "steps", 4 );
		call( "achievements_loadAchievements", false );
		JSONArray all = json( "achievements:loaded" ).getJSONArray( "achievements" );
		// HMS's reached state and incremental type map to the extension's unlocked (0) and incremental (1).
		assertEquals( 0, all.getJSONObject( 0 ).getInt( "state" ) );
		// The unlocked achievement is standard (type 0).
		assertEquals( 0, all.getJSONObject( 0 ).getInt( "type" ) );
		assertEquals( 1, all.getJSONObject( 1 ).getInt( "type" ) );
		// Setting 2 steps and then incrementing by 4 gives 6.
		assertEquals( 6, all.getJSONObject( 1 ).getInt( "currentSteps" ) );

		call( "achievements_displayAchievementsUI" );
		closeScreen( 98560011 );
		assertEquals( "", last( "achievements:ui:closed" ) );
	}

	@Test
	public void savedGames() throws Exception
	{
		signIn( GOOGLE );
		assertTrue( call( "savedGames_isSupported" ).getAsBool() );
		// createGame reports the new slot in a "savedgames" array, named by its uniqueName.
		call( "savedGames_createGame", "slot" );
		assertEquals( "slot", json( "savedgames:create:success" ).getJSONArray( "savedgames" ).getJSONObject( 0 ).getString( "uniqueName" ) );

		// The data goes in as a ByteArray and comes back from openGame as Base64 of the same
		// bytes, along with the description and playedTime.
		call( "savedGames_saveGame", object( "uniqueName", "slot", "description", "level 2", "playedTime", 60, "data", bytes( "hello" ) ) );
		assertEquals( "level 2", json( "savedgames:save:success" ).getJSONArray( "savedgames" ).getJSONObject( 0 ).getString( "description" ) );
		call( "savedGames_openGame", object( "uniqueName", "slot" ) );
		JSONObject opened = json( "savedgames:open:success" ).getJSONArray( "savedgames" ).getJSONObject( 0 );
		assertEquals( "hello", new String( Base64.decode( opened.getString( "data" ), Base64.DEFAULT ) ) );
		assertEquals( 60, opened.getLong( "playedTime" ) );

		call( "savedGames_loadSavedGames", true );
		assertEquals( 1, json( "savedgames:load:success" ).getJSONArray( "savedgames" ).length() );

		call( "savedGames_deleteGame", object( "uniqueName", "slot" ) );
		// The delete event's level is the saved game's id, not its unique name.
		assertEquals( opened.getString( "id" ), last( "savedgames:delete:success" ) );
		call( "savedGames_openGame", object( "uniqueName", "slot" ) );
		// Opening a deleted slot fails with an error whose level is empty.
		assertEquals( "", last( "savedgames:open:error" ) );
	}

	@Test
	public void savedGameConflictIsResolved() throws Exception
	{
		signIn( GOOGLE );
		// Two saves opened before either commits: the second commit conflicts with the first.
		context.getFunctions().get( "savedGames_saveGame" ).call( context, fre( object( "uniqueName", "slot", "playedTime", 1, "data", bytes( "one" ) ) ) );
		call( "savedGames_saveGame", object( "uniqueName", "slot", "playedTime", 2, "data", bytes( "two" ) ) );
		call( "savedGames_openGame", object( "uniqueName", "slot" ) );
		JSONObject conflict = json( "savedgames:conflict" );
		JSONArray sides = conflict.getJSONArray( "savedgames" );
		// The first side of the conflict holds playedTime 1 and the second holds playedTime 2.
		assertEquals( 1, sides.getJSONObject( 0 ).getLong( "playedTime" ) );
		assertEquals( 2, sides.getJSONObject( 1 ).getLong( "playedTime" ) );

		call( "savedGames_resolveConflict", "unknown", object( "uniqueName", "slot" ) );
		// An unknown conflict id is reported as the plain text "Conflict not found".
		assertEquals( "Conflict not found", last( "savedgames:conflict:resolve:error" ) );

		// A saved game that matches neither side keeps the conflicting one.
		call( "savedGames_resolveConflict", conflict.getString( "conflictId" ), object( "uniqueName", "slot" ) );
		// The success JSON echoes the resolved conflict id.
		assertEquals( conflict.getString( "conflictId" ), json( "savedgames:conflict:resolve:success" ).getString( "conflictId" ) );
		call( "savedGames_openGame", object( "uniqueName", "slot" ) );
		String data = json( "savedgames:open:success" ).getJSONArray( "savedgames" ).getJSONObject( 0 ).getString( "data" );
		// The slot then holds "two", the data of the second save.
		assertEquals( "two", new String( Base64.decode( data, Base64.DEFAULT ) ) );
	}

	@Test
	public void authToken() throws Exception
	{
		signIn( GOOGLE );
		assertTrue( call( "authUtil_isSupported" ).getAsBool() );
		// getToken returns true at once; the auth code arrives in a later event.
		assertTrue( call( "authUtil_getToken", "scope" ).getAsBool() );
		assertNotNull( json( "auth:token:success" ).getString( "authCode" ) );
		// Clearing a token is refused.
		assertFalse( call( "authUtil_clearToken", "token" ).getAsBool() );
	}

	@Test
	public void authTokenNeedsTheServerClientId() throws Exception
	{
		signIn( GOOGLE, "" );
		call( "authUtil_getToken", "scope" );
		// Without a server client id, the token request fails with errorCode -2.
		assertEquals( -2, json( "auth:token:error" ).getInt( "errorCode" ) );
	}

	@Test
	public void events() throws Exception
	{
		signIn( GOOGLE );
		// Quests report unsupported, yet events can still be incremented and loaded.
		assertFalse( call( "quests_isSupported" ).getAsBool() );
		assertTrue( call( "quests_incrementEvent", "kills", 2 ).getAsBool() );
		call( "quests_incrementEvent", "kills", 3 );
		assertTrue( call( "quests_loadEvents", false ).getAsBool() );
		JSONObject kills = json( "events:load:success" ).getJSONArray( "events" ).getJSONObject( 0 );
		assertEquals( "kills", kills.getString( "eventId" ) );
		// Increments of 2 and 3 add up to the formattedValue "5".
		assertEquals( "5", kills.getString( "formattedValue" ) );
	}

	@Test
	public void unsupportedFeatures() throws Exception
	{
		signIn( GOOGLE );
		// Google reports multiplayer and screen recording as unsupported, and each
		// screen-recording call returns false.
		assertFalse( call( "turnBasedMultiplayer_isSupported" ).getAsBool() );
		assertFalse( call( "screenrecording_isSupported" ).getAsBool() );
		assertFalse( call( "screenrecording_checkAvailability" ).getAsBool() );
		assertFalse( call( "screenrecording_start" ).getAsBool() );
		assertFalse( call( "screenrecording_stop" ).getAsBool() );
		context.dispose();

		setUp();
		signIn( HUAWEI );
		// On Huawei each of these features reports unsupported, and showUI refuses the
		// achievements screen.
		for ( String name : new String[] { "players_isSupported", "savedGames_isSupported", "authUtil_isSupported", "quests_isSupported", "turnBasedMultiplayer_isSupported", "screenrecording_isSupported" } )
		{
			assertFalse( name, call( name ).getAsBool() );
		}
		assertFalse( call( "showUI", "achievements" ).getAsBool() );
	}

	@Test
	public void participantResultsWithoutIconsAreRead() throws Exception
	{
		signIn( GOOGLE );
		// A participant whose icon and image URLs are null, as a player's may be.
		FREObject participant = object( "participantId", "p1", "status", 1, "displayName", "One" );
		// One result entry wraps a participant with no icon or image URLs; finishMatch must read
		// it without raising extension:error.
		FREArray results = FREArray.newArray( 1 );
		results.setObjectAt( 0, object( "participant", participant, "result", 0, "placing", 1, "score", 10 ) );
		call( "turnBasedMultiplayer_match_finishMatch", object( "matchId", "m", "status", 1, "turnStatus", 0, "data", bytes( "x" ) ), results );
		assertNull( last( "extension:error" ) );
	}

	@Test
	public void errorsReachExtensionError() throws Exception
	{
		// Before initialisation there is no service to load the player from.
		assertNull( call( "loadPlayer" ) );
		// The failing call returns null, and its exception surfaces as an extension:error event.
		assertNotNull( last( "extension:error" ) );
		events.clear();
		// A config holding only the service key fails in the same way.
		assertNull( call( "initialiseService", object( "service", GOOGLE ) ) );
		assertNotNull( last( "extension:error" ) );
	}
}
