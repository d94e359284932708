/*
 * Lists the event type strings for leaderboard loading, score queries, score submission and the
 * leaderboard UI, and builds the JSON payloads those events carry. Leaderboards and scores are
 * serialised through their own toJSONObject methods and placed under fixed keys. Score results are
 * copied field by field into a nested "scoreResult" object. Every formatter reports exceptions to
 * Errors.handleException and returns "" in place of JSON.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;
import com.elsarix.extension.gameservices.objects.ScoreResult;
import com.elsarix.extension.gameservices.utils.Errors;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderboardEvent 
{	
	public static final String LEADERBOARDS_LOADED 					= "leaderboards:loaded";
	public static final String LEADERBOARDS_ERROR 					= "leaderboards:error";

	public static final String LEADERBOARD_TOPSCORES_LOADED 		= "leaderboard:topscores:loaded";
	public static final String LEADERBOARD_TOPSCORES_ERROR			= "leaderboard:topscores:error";
	
	public static final String LEADERBOARD_SCORES_LOADED 			= "leaderboard:scores:loaded";
	public static final String LEADERBOARD_SCORES_ERROR 			= "leaderboard:scores:error";
	
	public static final String LEADERBOARD_PLAYERCENTEREDSCORES_LOADED 		= "leaderboard:playercenteredscores:loaded";
	public static final String LEADERBOARD_PLAYERCENTEREDSCORES_ERROR 		= "leaderboard:playercenteredscores:error";
	
	public static final String PLAYERSCORE_LOADED 		            = "leaderboard:playerscore:loaded";
	public static final String PLAYERSCORE_ERROR 		            = "leaderboard:playerscore:error";


	public static final String LEADERBOARD_SUBMITSCORE_SUCCESS 		= "leaderboard:submitscore:success";
	public static final String LEADERBOARD_SUBMITSCORE_ERROR		= "leaderboard:submitscore:error";

	public static final String LEADERBOARD_UI_CLOSED                = "leaderboard:ui:closed";





    public static String formatLeaderboardsForEvent( ArrayList<Leaderboard> boards )
	{
		try 
		{
			JSONObject jsonObj = new JSONObject();

            JSONArray leaderboardsObj = new JSONArray();
            // Entries keep list order, and a null list throws and ends as "".
            for ( int i=0; i<boards.size(); i++ ) {
                leaderboardsObj.put( boards.get(i).toJSONObject() );
            }
            jsonObj.put("leaderboards", leaderboardsObj);

			return jsonObj.toString();
		} 
		catch (Exception e) 
		{
			Errors.handleException( null,  e );
		}
		return "";
	}
	
	
	public static String formatScoresForEvent( Leaderboard board, ArrayList<LeaderboardScore> scores )
	{
		try 
		{
			JSONObject jsonObj = new JSONObject();

            // The leaderboard is optional, so with a null board only "scores" is written, as in
            // {"scores":[…]}. putOpt also skips the key if toJSONObject returns null.
            if (board != null)
            {
                jsonObj.putOpt( "leaderboard", board.toJSONObject() );
            }

            JSONArray scoresObj = new JSONArray();
            // An empty list still writes "scores" as [], while a null list throws on iteration and
            // the method returns "".
            for ( LeaderboardScore score : scores )
            {
                scoresObj.put( score.toJSONObject() );
            }

            jsonObj.put("scores", scoresObj);

			return jsonObj.toString();
		} 
		catch (Exception e) 
		{
			Errors.handleException( null,  e );
		}
		return "";
	}



    public static String formatScoreResultForEvent( String leaderboardId, ScoreResult result )
	{
		try 
		{
            JSONObject jsonObj = new JSONObject();

            // As an example, id "lb1" with a new best of 1200 gives
            // {"leaderboardId":"lb1","scoreResult":{"newBest":true,"formattedScore":"…","score":1200}}.
            jsonObj.put( "leaderboardId", leaderboardId);

            // Only newBest, formattedScore and score are copied from the ScoreResult. A null
            // result throws at this point and the method returns "".
            JSONObject scoreResultObj = new JSONObject();
            scoreResultObj.put( "newBest", result.newBest);
            scoreResultObj.put( "formattedScore", result.formattedScore );
            scoreResultObj.put( "score", result.score );

            jsonObj.put( "scoreResult", scoreResultObj);

			return jsonObj.toString();
		} 
		catch (Exception e) 
		{
			Errors.handleException( null,  e );
		}
		return "";
	}

}
