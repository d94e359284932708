/*
 * Maps the extension's leaderboard interface onto the Play Games leaderboards client. The load,
 * submit and display methods get a client for the context's current activity, start an
 * asynchronous Play Games task and return at once. The task's completion listener turns Play Games
 * objects into the extension's Leaderboard and LeaderboardScore objects through
 * GooglePlayGameServiceUtils. It then reports the outcome as a string-named event on the extension
 * context, the only state the class keeps. The leaderboard screens are launched with a fixed
 * request code, and onActivityResult turns the matching result into a "leaderboard:ui:closed"
 * event.
 */
package com.elsarix.extension.gameservices.services.googleplay.leaderboards;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.events.LeaderboardEvent;
import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;
import com.elsarix.extension.gameservices.services.ILeaderboards;
import com.elsarix.extension.gameservices.services.googleplay.GooglePlayGameServiceUtils;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

/**
 * No client is kept in a field: each request calls PlayGames.getLeaderboardsClient on whatever
 * activity the extension context returns at that moment. The class reaches activity results by
 * extending ActivityStateListener.
 */
public class GooglePlayLeaderboards
    extends ActivityStateListener
        implements ILeaderboards
{

    /**
     * ILeaderboards Interface
     */

    @Override
    public boolean isSupported()
    {
        // Returns true with no check of Play Games availability or sign-in, so failures show up
        // later as error events from the individual requests.
        return true;
    }


    /**
     * Results come back only through events: "leaderboards:loaded" with the converted list, or
     * "leaderboards:error" when the task fails. forceReload is a boxed Boolean and is unboxed in
     * the log line, so it must be non-null or the call throws before any request is made.
     */
    @Override
    public void loadLeaderboards( Boolean forceReload )
    {
        Logger.d( TAG, "loadLeaderboards( %s )", forceReload ? "true" : "false" );

        PlayGames.getLeaderboardsClient( _extContext.getActivity() )
                .loadLeaderboardMetadata( forceReload )
                .addOnCompleteListener( new OnCompleteListener<AnnotatedData<LeaderboardBuffer>>()
                {
                    @Override
                    public void onComplete( @NonNull Task<AnnotatedData<LeaderboardBuffer>> task )
                    {
                        // Runs on task completion, which may be well after loadLeaderboards has
                        // returned.
                        Logger.d( TAG, "loadLeaderboards: onComplete: ", (task.isSuccessful()) ? "true" : "false" );
                        if (task.isSuccessful())
                        {
                            ArrayList<Leaderboard> boards = new ArrayList<Leaderboard>();
                            try
                            {
                                // AnnotatedData.get() unwraps the buffer. The null check below
                                // lets a missing buffer fall through to an empty list rather than
                                // an error.
                                LeaderboardBuffer googleBoards = task.getResult().get();
                                if (googleBoards != null)
                                {
                                    for (com.google.android.gms.games.leaderboard.Leaderboard googleBoard : googleBoards)
                                    {
                                        // Each Play Games leaderboard is read from the buffer
                                        // while it is still open, so the conversion has to happen
                                        // inside this loop.
                                        boards.add( GooglePlayGameServiceUtils.fromLeaderboard( googleBoard ) );
                                    }

                                    // Released only after every entry has been converted, because
                                    // the entries are read from the buffer itself.
                                    googleBoards.release();
                                }
                            }
                            catch (Exception e)
                            {
                                // An exception while reading is only printed. The loaded event
                                // below still fires with the boards converted before it, possibly
                                // an empty list.
                                e.printStackTrace();
                            }

                            // Reached on every successful task, including a null buffer. In that
                            // case the event carries an empty list.
                            _extContext.dispatchEvent( "leaderboards:loaded",
                                    LeaderboardEvent.formatLeaderboardsForEvent( boards ) );
                        }
                        else
                        {
                            // The task's own exception is formatted into the error payload.
                            _extContext.dispatchEvent( "leaderboards:error",
                                    GooglePlayGameServiceUtils.formatErrorForEvent( task.getException() ) );
                        }
                    }
                } );
    }


    /**
     * Span and collection strings are converted to Play Games integer constants before the
     * request. maxResults and forceReload go to loadTopScores unchanged. Success dispatches
     * "leaderboard:topscores:loaded" with the board and its scores.
     */
    @Override
    public void loadTopScores( String leaderboardId, int maxResults, String span, String collection,
                               Boolean forceReload )
    {
        Logger.d( TAG, "loadTopScores( %s, %d, %s, %s, %s )", leaderboardId, maxResults, span, collection, forceReload ? "true" : "false" );

        final int spanInt = GooglePlayGameServiceUtils.convertLeaderboardSpan( span );
        final int collectionInt = GooglePlayGameServiceUtils.convertLeaderboardCollection( collection );

        PlayGames.getLeaderboardsClient( _extContext.getActivity() )
                .loadTopScores( leaderboardId, spanInt, collectionInt, maxResults, forceReload )
                .addOnCompleteListener( new OnCompleteListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>()
                {
                    @Override
                    public void onComplete( @NonNull Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> task )
                    {
                        Logger.d( TAG, "loadTopScores: onComplete: ", (task.isSuccessful()) ? "true" : "false" );
                        if (task.isSuccessful())
                        {
                            ArrayList<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();
                            Leaderboard board = null;
                            // A successful task can still hold a null result or a result without a
                            // leaderboard. Both leave board null and lead to the error below.
                            LeaderboardsClient.LeaderboardScores result = task.getResult().get();
                            if (result != null)
                            {
                                com.google.android.gms.games.leaderboard.Leaderboard googleBoard = result.getLeaderboard();
                                if (googleBoard != null)
                                {
                                    board = GooglePlayGameServiceUtils.fromLeaderboard( googleBoard );

                                    LeaderboardScoreBuffer googleScores = result.getScores();
                                    // Logs how many entries Play Games returned, which can be
                                    // fewer than maxResults.
                                    Logger.d( TAG, "loadTopScores::onResult(): %d", googleScores.getCount() );

                                    for (com.google.android.gms.games.leaderboard.LeaderboardScore googleScore : googleScores)
                                    {
                                        scores.add( GooglePlayGameServiceUtils.fromLeaderboardScore( googleScore ) );
                                    }

                                    // Released after the loop, once every score has been
                                    // converted.
                                    googleScores.release();
                                }
                            }

                            // board is non-null only when both the result and its leaderboard were
                            // present. Otherwise a -1 code with a fixed message is sent, separate
                            // from the task-failure path that uses the task's exception.
                            if (board != null)
                            {
                                _extContext.dispatchEvent( "leaderboard:topscores:loaded",
                                        LeaderboardEvent.formatScoresForEvent( board, scores ) );
                            }
                            else
                            {

                                _extContext.dispatchEvent( "leaderboard:topscores:error",
                                        GooglePlayGameServiceUtils.formatErrorForEvent( -1,
                                                "Could not get leaderboard from result" ) );
                            }
                        }
                        else
                        {
                            _extContext.dispatchEvent( "leaderboard:topscores:error",
                                    GooglePlayGameServiceUtils.formatErrorForEvent( task.getException() ) );
                        }
                    }
                } );
    }


    /**
     * Paging is built on loadTopScores: it asks for the top startIndex + maxResults entries and
     * drops the first startIndex, reporting as "leaderboard:scores:loaded" or
     * "leaderboard:scores:error".
     */
    @Override
    public void loadScores( String leaderboardId, int startIndex, int maxResults, String span, String collection,
                            Boolean forceReload )
    {
        Logger.d( TAG, "loadScores( %s, %d, %d, %s, %s, %s )", leaderboardId, startIndex, maxResults, span, collection, forceReload ? "true" : "false" );

        final int spanInt = GooglePlayGameServiceUtils.convertLeaderboardSpan( span );
        final int collectionInt = GooglePlayGameServiceUtils.convertLeaderboardCollection( collection );

        // For example, startIndex 10 and maxResults 5 requests the top 15 entries. The loop below
        // keeps positions 10 to 14, at most 5 scores.
        PlayGames.getLeaderboardsClient( _extContext.getActivity() )
                .loadTopScores( leaderboardId, spanInt, collectionInt, startIndex + maxResults, forceReload )
                .addOnCompleteListener( new OnCompleteListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>()
                {
                    @Override
                    public void onComplete( @NonNull Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> task )
                    {
                        Logger.d( TAG, "loadScores: onComplete: ", (task.isSuccessful()) ? "true" : "false" );

                        if (task.isSuccessful())
                        {
                            ArrayList<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();
                            Leaderboard board = null;
                            LeaderboardsClient.LeaderboardScores result = task.getResult().get();
                            if (result != null)
                            {
                                com.google.android.gms.games.leaderboard.Leaderboard googleBoard = result.getLeaderboard();
                                if (googleBoard != null)
                                {
                                    board = GooglePlayGameServiceUtils.fromLeaderboard( googleBoard );

                                    LeaderboardScoreBuffer googleScores = result.getScores();
                                    Logger.d( TAG, "loadScores::onResult(): %d", googleScores.getCount() );

                                    // The top scores are loaded up to the end of the requested range,
                                    // and those before startIndex are skipped.
                                    int index = 0;
                                    for (com.google.android.gms.games.leaderboard.LeaderboardScore googleScore : googleScores)
                                    {
                                        // The post-increment compares the position before
                                        // advancing, so position startIndex is the first kept.
                                        // With startIndex 0 every entry is kept. If Play Games
                                        // returns startIndex entries or fewer, the list stays
                                        // empty but the loaded event still fires with the board.
                                        if (index++ >= startIndex)
                                        {
                                            scores.add( GooglePlayGameServiceUtils.fromLeaderboardScore( googleScore ) );
                                        }
                                    }

                                    // Released after the loop, as in the other score loads.
                                    googleScores.release();
                                }
                            }

                            // Same rule as the other loads: a missing result or leaderboard gives
                            // a -1 error and no loaded event.
                            if (board != null)
                            {
                                _extContext.dispatchEvent( "leaderboard:scores:loaded",
                                        LeaderboardEvent.formatScoresForEvent( board, scores ) );
                            }
                            else
                            {
                                _extContext.dispatchEvent( "leaderboard:scores:error",
                                        GooglePlayGameServiceUtils.formatErrorForEvent( -1,
                                                "Could not get leaderboard from result" ) );
                            }
                        }
                        else
                        {
                            _extContext.dispatchEvent( "leaderboard:scores:error",
                                    GooglePlayGameServiceUtils.formatErrorForEvent( task.getException() ) );
                        }
                    }
                } );

    }


    /**
     * Same flow as loadTopScores, but Play Games picks the window of up to maxResults entries
     * around the current player. Every returned entry is kept. Events use the
     * "leaderboard:playercenteredscores" prefix.
     */
    @Override
    public void loadPlayerCenteredScores( String leaderboardId, int maxResults, String span, String collection,
                                          Boolean forceReload )
    {
        Logger.d( TAG, "loadPlayerCenteredScores( %s, %d, %s, %s, %s )", leaderboardId, maxResults, span, collection, forceReload ? "true" : "false" );

        final int spanInt = GooglePlayGameServiceUtils.convertLeaderboardSpan( span );
        final int collectionInt = GooglePlayGameServiceUtils.convertLeaderboardCollection( collection );

        PlayGames.getLeaderboardsClient( _extContext.getActivity() )
                .loadPlayerCenteredScores( leaderboardId, spanInt, collectionInt, maxResults, forceReload )
                .addOnCompleteListener( new OnCompleteListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>()
                {
                    @Override
                    public void onComplete( @NonNull Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> task )
                    {
                        Logger.d( TAG, "loadPlayerCenteredScores: onComplete: ", (task.isSuccessful()) ? "true" : "false" );

                        if (task.isSuccessful())
                        {
                            ArrayList<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();
                            Leaderboard board = null;
                            LeaderboardsClient.LeaderboardScores result = task.getResult().get();
                            if (result != null)
                            {
                                com.google.android.gms.games.leaderboard.Leaderboard googleBoard = result.getLeaderboard();
                                if (googleBoard != null)
                                {
                                    board = GooglePlayGameServiceUtils.fromLeaderboard( googleBoard );

                                    LeaderboardScoreBuffer googleScores = result.getScores();
                                    // The count logged here is what ends up in the event, since no
                                    // entries are skipped.
                                    Logger.d( TAG, "loadPlayerCenteredScores::onResult(): %d", googleScores.getCount() );

                                    for (com.google.android.gms.games.leaderboard.LeaderboardScore googleScore : googleScores)
                                    {
                                        scores.add( GooglePlayGameServiceUtils.fromLeaderboardScore( googleScore ) );
                                    }

                                    googleScores.release();
                                }
                            }

                            // The same -1 error path as the other score loads applies when the
                            // leaderboard is missing.
                            if (board != null)
                            {
                                _extContext.dispatchEvent( "leaderboard:playercenteredscores:loaded",
                                        LeaderboardEvent.formatScoresForEvent( board, scores ) );
                            }
                            else
                            {
                                _extContext.dispatchEvent( "leaderboard:playercenteredscores:error",
                                        GooglePlayGameServiceUtils.formatErrorForEvent( -1,
                                                "Could not get leaderboard from result" ) );
                            }
                        }
                        else
                        {
                            _extContext.dispatchEvent( "leaderboard:playercenteredscores:error",
                                    GooglePlayGameServiceUtils.formatErrorForEvent( task.getException() ) );
                        }
                    }
                } );

    }


    /**
     * Loads the current player's single score. The returned score carries no leaderboard metadata,
     * so the event's Leaderboard is built from the requested id alone.
     */
    @Override
    public void loadPlayerScore( String leaderboardId, String span, String collection )
    {
        Logger.d( TAG, "loadPlayerScore( %s, %s, %s )", leaderboardId, span, collection );

        // Converted the same way as in the other loads, so the same span and collection strings
        // are accepted.
        final int spanInt = GooglePlayGameServiceUtils.convertLeaderboardSpan( span );
        final int collectionInt = GooglePlayGameServiceUtils.convertLeaderboardCollection( collection );

        PlayGames.getLeaderboardsClient( _extContext.getActivity() )
                .loadCurrentPlayerLeaderboardScore( leaderboardId, spanInt, collectionInt )
                .addOnCompleteListener( new OnCompleteListener<AnnotatedData<com.google.android.gms.games.leaderboard.LeaderboardScore>>()
                {
                    @Override
                    public void onComplete( @NonNull Task<AnnotatedData<com.google.android.gms.games.leaderboard.LeaderboardScore>> task )
                    {
                        Logger.d( TAG, "loadPlayerScore: onComplete: ", (task.isSuccessful()) ? "true" : "false" );
                        if (task.isSuccessful())
                        {
                            // A null score goes to the error branch instead of producing a
                            // one-entry event.
                            com.google.android.gms.games.leaderboard.LeaderboardScore gpgScore = task.getResult().get();
                            if (gpgScore != null)
                            {
                                Leaderboard board = new Leaderboard();
                                // Display name and score order are set to empty strings rather
                                // than left null before formatting. Receivers of
                                // "leaderboard:playerscore:loaded" should rely only on the id.
                                board.id = leaderboardId;
                                board.displayName = "";
                                board.scoreOrder = "";
                                ArrayList<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();
                                // The scores list always holds exactly one entry in this event.
                                scores.add( GooglePlayGameServiceUtils.fromLeaderboardScore( gpgScore ) );

                                _extContext.dispatchEvent( "leaderboard:playerscore:loaded",
                                        LeaderboardEvent.formatScoresForEvent( board, scores ) );
                            }
                            else
                            {
                                _extContext.dispatchEvent( "leaderboard:playerscore:error",
                                        GooglePlayGameServiceUtils.formatErrorForEvent( task.getException() ) );

                            }
                        }
                        else
                        {
                            _extContext.dispatchEvent( "leaderboard:playerscore:error",
                                    GooglePlayGameServiceUtils.formatErrorForEvent( task.getException() ) );
                        }
                    }
                } );

    }


    /**
     * The score and tag go to submitScoreImmediate unchanged. Success dispatches
     * "leaderboard:submitscore:success" with an empty string payload; a failed task dispatches the
     * formatted exception.
     */
    @Override
    public void submitScore( String leaderboardId, long score, String tag )
    {
        // score is a long, which the %d placeholder accepts.
        Logger.d( TAG, "submitScore( %s, %d, %s )", leaderboardId, score, tag );

        // The request is made only for a non-null, non-empty id.
        if (leaderboardId != null && leaderboardId.length() != 0)
        {
            PlayGames.getLeaderboardsClient( _extContext.getActivity() )
                    .submitScoreImmediate( leaderboardId, score, tag )
                    .addOnCompleteListener( new OnCompleteListener<ScoreSubmissionData>()
                    {
                        @Override
                        public void onComplete( @NonNull Task<ScoreSubmissionData> task )
                        {
                            if (task.isSuccessful())
                            {
                                _extContext.dispatchEvent( "leaderboard:submitscore:success", "" );
                            }
                            else
                            {
                                _extContext.dispatchEvent( "leaderboard:submitscore:error",
                                        GooglePlayGameServiceUtils.formatErrorForEvent( task.getException() ) );
                            }
                        }
                    } );

        }
        else
        {
            // A null or empty id ends here with this log line.
            Logger.d( TAG, "submitScore:: INVALID LEADERBOARD ID" );
        }
    }


    /**
     * Shows the Play Games leaderboard UI. "leaderboard:ui:closed" is dispatched when it returns,
     * fails to launch or its intent cannot be fetched.
     */
    @Override
    public void displayLeaderboardUI( String leaderboardId )
    {
        // A null or empty id opens the screen listing every leaderboard. Any other id opens that
        // one leaderboard's screen.
        Logger.d( TAG, "displayLeaderboardUI( %s )", leaderboardId );

        // The intent could not be fetched, e.g. with no signed-in player: the UI is reported as
        // closed too.
        final OnFailureListener closed = new OnFailureListener()
        {
            // Shared by both branches, so a failed intent request ends the same way whichever
            // screen was asked for.
            @Override
            public void onFailure( @NonNull Exception e )
            {
                Errors.handleException( e );
                _extContext.dispatchEvent( "leaderboard:ui:closed", "" );
            }
        };

        // equals("") is the empty-id test. Because of the null check first, a null id takes this
        // branch instead of throwing.
        if (leaderboardId == null || leaderboardId.equals( "" ))
        {
            PlayGames.getLeaderboardsClient( _extContext.getActivity() )
                    .getAllLeaderboardsIntent()
                    .addOnSuccessListener( new OnSuccessListener<Intent>()
                    {
                        @Override
                        public void onSuccess( Intent intent )
                        {
                            try
                            {
                                // The screen's return is handled in onActivityResult through
                                // RC_DISPLAY_LEADERBOARD_UI, which dispatches the closed event.
                                _extContext.getActivity().startActivityForResult( intent, RC_DISPLAY_LEADERBOARD_UI );
                            }
                            catch (Exception e)
                            {
                                // If the launch itself throws, no activity result will come back.
                                // Dispatching "leaderboard:ui:closed" here still gives the caller
                                // a closed event.
                                Errors.handleException( e );
                                _extContext.dispatchEvent( "leaderboard:ui:closed", "" );
                            }
                        }
                    } )
                    .addOnFailureListener( closed );
        }
        else
        {
            // Same launch and fallback as the branch above, but with the intent for the single
            // requested leaderboard.
            PlayGames.getLeaderboardsClient( _extContext.getActivity() )
                    .getLeaderboardIntent( leaderboardId )
                    .addOnSuccessListener( new OnSuccessListener<Intent>()
                    {
                        @Override
                        public void onSuccess( Intent intent )
                        {
                            try
                            {
                                _extContext.getActivity().startActivityForResult( intent, RC_DISPLAY_LEADERBOARD_UI );
                            }
                            catch (Exception e)
                            {
                                Errors.handleException( e );
                                _extContext.dispatchEvent( "leaderboard:ui:closed", "" );
                            }
                        }
                    } )
                    .addOnFailureListener( closed );
        }
    }


    /**
     * ActivityStateListener
     */

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Only the request code is matched. resultCode and data are ignored, so whatever result
        // the screen returns is reported as closed.
        if (requestCode == RC_DISPLAY_LEADERBOARD_UI)
        {
            _extContext.dispatchEvent( "leaderboard:ui:closed", "" );
        }
    }

    /**
     * Destroy
     */
    public void dispose()
    {
    }


    /**
     * Stores the context used by every request and event. It must be non-null, since every method
     * except isSupported and dispose dereferences it.
     */
    public GooglePlayLeaderboards( IExtensionContext extensionContext )
    {
        _extContext = extensionContext;
    }

    /**
     * Supplies both the current activity for Play Games calls and the dispatchEvent channel for
     * all results.
     */
    private final IExtensionContext _extContext;

    /**
     * Log tag passed to every Logger call in this class.
     */
    public static final String TAG = GooglePlayLeaderboards.class.getSimpleName();

    /**
     * Request code for both leaderboard screens. onActivityResult matches on this value alone, so
     * it must differ from other request codes the same activity handles.
     */
    public static final int RC_DISPLAY_LEADERBOARD_UI = 98560001;

}
