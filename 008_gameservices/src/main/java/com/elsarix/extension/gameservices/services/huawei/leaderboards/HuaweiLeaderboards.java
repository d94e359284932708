/*
 * Implements the leaderboard interface on top of the Huawei HMS rankings client. Each request
 * becomes an asynchronous task whose outcome comes back as a string-named event through the shared
 * extension context. Load methods convert the client's Ranking and RankingScore objects with
 * HuaweiGameServiceUtils, format them with LeaderboardEvent, and dispatch a ":loaded" or ":error"
 * event; loadTopScores and loadScores share one paging helper. Showing the leaderboard screen
 * registers this object as an activity-state listener, so onActivityResult can report that the
 * screen closed and then unregister. Every call relies on the context set by the constructor, so
 * no call should follow dispose.
 */
package com.elsarix.extension.gameservices.services.huawei.leaderboards;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.events.LeaderboardEvent;
import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;
import com.elsarix.extension.gameservices.services.ILeaderboards;
import com.elsarix.extension.gameservices.services.huawei.HuaweiGameServiceUtils;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingScore;

import java.util.ArrayList;

/**
 * Extends ActivityStateListener so the context can hand it onActivityResult calls while the
 * leaderboard screen is open.
 */
public class HuaweiLeaderboards
        extends ActivityStateListener
        implements ILeaderboards
{
    public static final String         TAG                        = HuaweiLeaderboards.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult for the leaderboard screen; onActivityResult
     * reacts only to results that carry this code.
     */
    public static final int            RC_DISPLAY_LEADERBOARD_UI  = 98560001;
    /**
     * Set by the constructor and cleared by dispose. Every request and every dispatched event goes
     * through it, including from listeners that run after the calling method has returned.
     */
    private             IActivityResultExtensionContext _extContext;


    public HuaweiLeaderboards( IActivityResultExtensionContext context )
    {
        this._extContext = context;
    }


    /**
     * Once the context is null, the load, submit and display methods dereference it inside their
     * try blocks and end in Errors.handleException instead of dispatching an event.
     */
    public void dispose()
    {
        this._extContext = null;
    }


    @Override
    public boolean isSupported()
    {
        // Always true, since no device or account check is made here. Availability problems only
        // show up later as ":error" events or as handled exceptions from the client calls.
        return true;
    }


    // +--------------------------------------------------------------------------
    //
    //   Implementation
    //
    // +--------------------------------------------------------------------------

    @Override
    public void loadLeaderboards( Boolean forceReload )
    {
        // forceReload must not be null: it is unboxed here, before the try block, so a null would
        // throw straight to the caller.
        Logger.d( TAG, "loadLeaderboards( %s )",
                  (forceReload)
                  ? "true"
                  : "false" );

        // This try only catches exceptions thrown while the task is being built, such as from
        // getRankingsClient. A failure of the request itself arrives later through the failure
        // listener.
        try
        {
            // The call returns a task at once and the listeners run when it completes, so
            // loadLeaderboards returns before any event is dispatched.
            Games.getRankingsClient( _extContext.getActivity() ).getRankingSummary( forceReload )

                    .addOnSuccessListener( leaderboards ->
                                           {
                                               // A null summary is logged as 0, the same as an
                                               // empty one.
                                               Logger.d( TAG, "loadLeaderboards: onSuccess: [%d]", (leaderboards == null)
                                                                                                   ? 0
                                                                                                   : leaderboards.size() );
                                               ArrayList<Leaderboard> lb = new ArrayList<Leaderboard>();
                                               // A null summary is treated as having no
                                               // leaderboards: the ":loaded" event is still sent,
                                               // carrying an empty list.
                                               if (leaderboards != null)
                                               {
                                                   for (Ranking r : leaderboards)
                                                   {
                                                       lb.add( HuaweiGameServiceUtils.leaderboardFromRanking( r ) );
                                                   }
                                               }
                                               _extContext.dispatchEvent( "leaderboards:loaded",
                                                                          LeaderboardEvent.formatLeaderboardsForEvent( lb ) );
                                           } )


                    .addOnFailureListener( error ->
                                           {
                                               // Failures never throw to the caller; they become a
                                               // "leaderboards:error" event whose payload comes
                                               // from formatErrorForEvent.
                                               Logger.d( TAG, "loadLeaderboards: onFailure: %s", error.getMessage() );
                                               _extContext.dispatchEvent( "leaderboards:error",
                                                                          HuaweiGameServiceUtils.formatErrorForEvent( error ) );
                                           } );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void loadTopScores( final String leaderboardId, int maxResults, String span, String collection, Boolean forceReload )
    {
        Logger.d( TAG, "loadTopScores( %s, %d, %s, %s, %s )", leaderboardId, maxResults, span, collection, (forceReload)
                                                                                                                                   ? "true"
                                                                                                                                   : "false" );

        // Passes startIndex 0 to the paging helper, so every score the client returns is kept.
        loadRankingTopScores( "leaderboard:topscores", leaderboardId, 0, maxResults, span, forceReload );
    }


    @Override
    public void loadScores( final String leaderboardId, int startIndex, int maxResults, String span, String collection, Boolean forceReload )
    {
        Logger.d( TAG, "loadScores( %s, %d, %d, %s, %s, %s )", leaderboardId, startIndex, maxResults, span, collection, (forceReload)
                                                                                                                                              ? "true"
                                                                                                                                              : "false" );
        // For example, startIndex 20 and maxResults 10 ask the client for 30 scores; the helper
        // then drops the first 20 and sends at most 10.
        loadRankingTopScores( "leaderboard:scores", leaderboardId, startIndex, maxResults, span, forceReload );
    }


    /**
     * Loads the ranking's top scores from startIndex on and dispatches them with the ranking as
     * eventPrefix + ":loaded", or the failure as eventPrefix + ":error".
     */
    private void loadRankingTopScores( final String eventPrefix, final String leaderboardId, final int startIndex, int maxResults, String span, Boolean forceReload )
    {
        try
        {
            // forceReload is passed straight through to the client. The span is mapped to a time
            // dimension first.
            Games.getRankingsClient( _extContext.getActivity() ).getRankingTopScores( leaderboardId, timeDimensionFromSpan( span ), startIndex + maxResults, forceReload )

                    .addOnSuccessListener( rankingscores ->
                                           {
                                               // A null score list is logged as -1, so it can be
                                               // told apart from an empty list, which logs 0.
                                               Logger.d( TAG, "loadTopScores: onSuccess: [%d]", (rankingscores.getRankingScores() == null)
                                                                                                ? -1
                                                                                                : rankingscores.getRankingScores()
                                                                                                               .size() );
                                               ArrayList<LeaderboardScore> scores      = new ArrayList<LeaderboardScore>();
                                               // The event pairs the converted ranking with its
                                               // scores, which keep the order the client returned;
                                               // a null list sends none, and those before startIndex
                                               // are skipped.
                                               Leaderboard                 leaderboard = HuaweiGameServiceUtils.leaderboardFromRanking( rankingscores.getRanking() );
                                               int                         index       = 0;
                                               if (rankingscores.getRankingScores() != null)
                                               {
                                                   for (RankingScore s : rankingscores.getRankingScores())
                                                   {
                                                       // index counts every returned score, kept or not, so
                                                       // the score at position i is kept only when i >=
                                                       // startIndex. If the client returns startIndex
                                                       // scores or fewer, the event carries an empty list.
                                                       if (index++ >= startIndex)
                                                       {
                                                           scores.add( HuaweiGameServiceUtils.fromRankingScore( s ) );
                                                       }
                                                   }
                                               }
                                               // The prefix picks the event, giving
                                               // "leaderboard:topscores:loaded" for loadTopScores
                                               // and "leaderboard:scores:loaded" for loadScores.
                                               _extContext.dispatchEvent( eventPrefix + ":loaded",
                                                                          LeaderboardEvent.formatScoresForEvent( leaderboard,
                                                                                                                 scores ) );
                                           } )


                    .addOnFailureListener( error ->
                                           {
                                               Logger.d( TAG, "loadTopScores: onFailure: %s", error.getMessage() );
                                               // The failure event uses the same prefix, so
                                               // listeners can tell a top-scores failure from a
                                               // paged-scores failure.
                                               _extContext.dispatchEvent( eventPrefix + ":error", HuaweiGameServiceUtils.formatErrorForEvent( error ) );
                                           } );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void loadPlayerCenteredScores( final String leaderboardId, int maxResults, String span, String collection, Boolean forceReload )
    {

        Logger.d( TAG, "loadPlayerCenteredScores( %s, %d, %s, %s, %s )", leaderboardId, maxResults, span, collection, (forceReload)
                                                                                                                                             ? "true"
                                                                                                                                             : "false" );

        try
        {
            // Unlike the paging helper, maxResults goes to the client unchanged and no scores are
            // skipped. The span is mapped first, and a null span throws inside the try.
            Games.getRankingsClient( _extContext.getActivity() ).getPlayerCenteredRankingScores( leaderboardId, timeDimensionFromSpan( span ), maxResults, forceReload )

                    .addOnSuccessListener( rankingscores ->
                                           {
                                               Logger.d( TAG, "loadPlayerCenteredScores: onSuccess" );
                                               ArrayList<LeaderboardScore> scores      = new ArrayList<LeaderboardScore>();
                                               Leaderboard                 leaderboard = HuaweiGameServiceUtils.leaderboardFromRanking( rankingscores.getRanking() );
                                               // A null score list still sends the ":loaded" event,
                                               // with the converted ranking and no scores.
                                               if (rankingscores.getRankingScores() != null)
                                               {
                                                   for (RankingScore s : rankingscores.getRankingScores())
                                                   {
                                                       scores.add( HuaweiGameServiceUtils.fromRankingScore( s ) );
                                                   }
                                               }
                                               // Uses its own event names, so player-centered
                                               // results never mix with the top-score or
                                               // paged-score events.
                                               _extContext.dispatchEvent( "leaderboard:playercenteredscores:loaded",
                                                                          LeaderboardEvent.formatScoresForEvent( leaderboard,
                                                                                                                 scores ) );
                                           } )


                    .addOnFailureListener( error ->
                                           {
                                               Logger.d( TAG, "loadPlayerCenteredScores: onFailure: %s", error.getMessage() );
                                               _extContext.dispatchEvent( "leaderboard:playercenteredscores:error", HuaweiGameServiceUtils.formatErrorForEvent( error ) );
                                           } );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void loadPlayerScore( final String leaderboardId, String span, String collection )
    {

        Logger.d( TAG, "loadPlayerScore( %s, %s, %s )", leaderboardId, span, collection );

        try
        {
            // Neither a result limit nor forceReload is passed here; the client is asked only for
            // the current player's score in the mapped time dimension.
            Games.getRankingsClient( _extContext.getActivity() ).getCurrentPlayerRankingScore( leaderboardId, timeDimensionFromSpan( span ) )

                    .addOnSuccessListener( rankingscore ->
                                           {
                                               Logger.d( TAG, "loadPlayerCenteredScores: onSuccess" );
                                               ArrayList<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();
                                               // The single score is wrapped in a list so the
                                               // shared formatScoresForEvent can be reused; no
                                               // leaderboard object is built here, so null is
                                               // passed in its place.
                                               scores.add( HuaweiGameServiceUtils.fromRankingScore( rankingscore ) );
                                               _extContext.dispatchEvent( "leaderboard:playerscore:loaded",
                                                                          LeaderboardEvent.formatScoresForEvent( null,
                                                                                                                 scores ) );
                                           } )


                    .addOnFailureListener( error ->
                                           {
                                               Logger.d( TAG, "loadPlayerCenteredScores: onFailure: %s", error.getMessage() );
                                               _extContext.dispatchEvent( "leaderboard:playerscore:error", HuaweiGameServiceUtils.formatErrorForEvent( error ) );
                                           } );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void submitScore( final String rankingId, final long score, final String scoreTips )
    {
        Logger.d( TAG, "submitScore( %s, %d, %s )", rankingId, score, scoreTips );

        // A null or empty id returns before any client call and dispatches no event, so a caller
        // waiting for a submitscore event receives nothing.
        if (rankingId == null || rankingId.length() == 0)
        {
            Logger.d( TAG, "submitScore:: INVALID LEADERBOARD ID" );
            return;
        }

        try
        {
            Games.getRankingsClient( _extContext.getActivity() ).submitScoreWithResult( rankingId, score, scoreTips )

                    .addOnSuccessListener( result ->
                                           {
                                               Logger.d( TAG, "submitScore:: success" );
                                               // Success carries an empty-string payload; the
                                               // result object from the client is not forwarded.
                                               _extContext.dispatchEvent( "leaderboard:submitscore:success", "" );
                                           } )


                    .addOnFailureListener( error ->
                                           {
                                               Logger.d( TAG, "submitScore:: failed: %s", error.getMessage() );
                                               _extContext.dispatchEvent( "leaderboard:submitscore:error", HuaweiGameServiceUtils.formatErrorForEvent( error ) );
                                           } );

        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void displayLeaderboardUI( String leaderboardId )
    {
        Logger.d( TAG, "displayLeaderboardUI( %s )", leaderboardId );
        try
        {
            // The screen is opened in two steps: first the client supplies the intent, then the
            // success listener starts the activity.
            Games.getRankingsClient( _extContext.getActivity() ).getRankingIntent( leaderboardId )

                    .addOnSuccessListener( intent ->
                                           {
                                               // Registration happens only once the intent exists,
                                               // and before the activity starts, so the listener is
                                               // in place when the result arrives. If fetching the
                                               // intent fails, nothing is registered.
                                               _extContext.registerActivityStateListener( this );
                                               _extContext.startActivityForResult( intent, RC_DISPLAY_LEADERBOARD_UI );
                                           } )


                    .addOnFailureListener( e ->
                                           {
                                               Errors.handleException( e );
                                               // A failure still sends the same closed event the
                                               // screen would send, so code waiting for the UI to
                                               // close does not wait forever.
                                               _extContext.dispatchEvent( "leaderboard:ui:closed", "" );
                                           } );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }

// --------------------------------------------------------------------------
//
//  Event handling
//
// --------------------------------------------------------------------------

    @Override
    public void onActivityResult( int requestCode, int resultCode,
                                  Intent data )
    {
        // data may be null here, so its extras are only read when it is present.
        Logger.d( TAG, "onActivityResult( %d, %d, %s )", requestCode, resultCode, (data == null)
                                                                                  ? "null"
                                                                                  : DebugUtil.bundleToString( data.getExtras() ) );
        switch (requestCode)
        {
            // The closed event is sent whatever the resultCode is. The listener is removed so it
            // stays registered only while the screen is open; each display call registers it
            // again.
            case RC_DISPLAY_LEADERBOARD_UI:
                _extContext.unregisterActivityStateListener( this );
                _extContext.dispatchEvent( "leaderboard:ui:closed", "" );
                break;

            // Results for other request codes are ignored and leave the registration as it was.
            default:
                break;
        }
    }


    // +--------------------------------------------------------------------------
    //
    //   Util methods
    //
    // +--------------------------------------------------------------------------

    // Maps a span name to the Huawei ranking time dimension (0 daily, 1 weekly, 2 all time)
    private int timeDimensionFromSpan( String span )
    {
        // Any span other than "daily" or "weekly", including an unknown name, maps to 2. A null
        // span makes this String switch throw a NullPointerException, which reaches the caller's
        // catch block.
        switch (span)
        {
            case "daily":
                return 0;

            case "weekly":
                return 1;

            case "alltime":
            default:
                return 2;
        }
    }

}
