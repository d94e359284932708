package com.elsarix.extension.gameservices.services.googleplay;

import com.elsarix.extension.gameservices.objects.Achievement;
import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;
import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.objects.PlayerEvent;
import com.elsarix.extension.gameservices.objects.SavedGame;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import org.json.JSONObject;

/**
 * Static converters from Play Games objects to the extension's own objects, plus JSON error
 * payloads for events. No state is kept between calls.
 */
public class GooglePlayGameServiceUtils
{

    public static final String TAG = GooglePlayGameServiceUtils.class.getSimpleName();


    /**
     * This method will convert a Google Services Player object to a Player
     * object.
     *
     * @param googlePlayerAccount The Google Services Player object
     * @return The equivalent Player object
     */
    public static Player fromPlayer(com.google.android.gms.games.Player googlePlayerAccount)
    {
        // Returns null for a null input, so callers such as fromLeaderboardScore and
        // fromSnapshotMetadata may store a null player.
        Player player = null;
        if (googlePlayerAccount != null)
        {
            player = new Player();
            // One player id fills id, teamPlayerId and playerId, and the display name fills both
            // displayName and alias.
            player.id = googlePlayerAccount.getPlayerId();
            player.teamPlayerId = googlePlayerAccount.getPlayerId();
            player.playerId = googlePlayerAccount.getPlayerId();
            player.displayName = googlePlayerAccount.getDisplayName();
            player.alias = googlePlayerAccount.getDisplayName();
            player.title = googlePlayerAccount.getTitle();
            // The image URLs are set only when a URI exists; otherwise they keep the Player
            // default.
            if (googlePlayerAccount.getIconImageUri() != null)
            {
                player.iconUrl = googlePlayerAccount.getIconImageUri().toString();
            }
            if (googlePlayerAccount.getHiResImageUri() != null)
            {
                player.imageUrl = googlePlayerAccount.getHiResImageUri().toString();
            }
            player.lastPlayedWithTimestamp = googlePlayerAccount.getLastPlayedWithTimestamp();
            player.modifiedTimestamp = googlePlayerAccount.getRetrievedTimestamp();
        }
        return player;
    }


    /**
     * This method will convert a Google Services Leaderboard object to a
     * Leaderboard object.
     *
     * @param googleBoard The Google Services Leaderboard object
     * @return The equivalent Leaderboard object
     */
    public static Leaderboard fromLeaderboard(com.google.android.gms.games.leaderboard.Leaderboard googleBoard)
    {
        // There is no null check, so a null board throws.
        Leaderboard board = new Leaderboard();
        board.id = googleBoard.getLeaderboardId();
        board.displayName = googleBoard.getDisplayName();
        // Only score order 1 maps to "largest:first"; every other value, including 0, gives
        // "smallest:first".
        board.scoreOrder = (googleBoard.getScoreOrder() == 1) ? "largest:first" : "smallest:first";
        return board;
    }

    /**
     * This method will convert a leaderboard span String to a Google Play
     * Leaderboard span.
     *
     * @param span Possible values are: "daily", "weekly" or "alltime".
     * @return leaderboard span
     */
    public static int convertLeaderboardSpan(String span)
    {
        // Matching is exact and case-sensitive, and an unknown string falls back to 2, the same as
        // "alltime". For example, "Daily" gives 2. A null span throws.
        return span.equals("daily") ? 0 :
                span.equals("weekly") ? 1 :
                        span.equals("alltime") ? 2 :
                                2;
    }

    /**
     * This method will convert a leaderboard collection String to a Google Play
     * Leaderboard collection.
     *
     * @param collection Possible values are: "public" or "social".
     * @return leaderboard collection
     */
    public static int convertLeaderboardCollection(String collection)
    {
        // Any string other than "social" gives 0, the same as "public". A null collection throws.
        return collection.equals("social") ? 3 :
                collection.equals("public") ? 0 :
                        0;
    }

    /**
     * This method will convert a Google Services LeaderboardScore object to a
     * LeaderboardScore object.
     *
     * @param googleScore The Google Services LeaderboardScore object
     * @return The equivalent LeaderboardScore object
     */
    public static LeaderboardScore fromLeaderboardScore(com.google.android.gms.games.leaderboard.LeaderboardScore googleScore)
    {
        LeaderboardScore score = new LeaderboardScore();
        // The player is null when the score has no holder.
        score.player = fromPlayer(googleScore.getScoreHolder());
        score.displayRank = googleScore.getDisplayRank();
        score.displayScore = googleScore.getDisplayScore();
        score.rank = googleScore.getRank();
        score.rawScore = googleScore.getRawScore();
        score.tag = googleScore.getScoreTag();
        score.timestamp = googleScore.getTimestampMillis();
        return score;
    }


    /**
     * This method will convert a Google Services Achievement object to an
     * Achievement object.
     *
     * @param googleAchievement The Google Services Achievement object
     * @return The equivalent Achievement object
     */
    public static Achievement fromAchievement(com.google.android.gms.games.achievement.Achievement googleAchievement)
    {
        Achievement achievement = new Achievement();

        // Any failure is handled, and the partly filled achievement is still returned, never null.
        try
        {

            //
            //  Common values
            //

            achievement.id = googleAchievement.getAchievementId();
            achievement.name = googleAchievement.getName();
            achievement.description = googleAchievement.getDescription();
            // The narrowing cast keeps only the low 32 bits of the long XP value.
            achievement.points = (int) googleAchievement.getXpValue();
            achievement.type = googleAchievement.getType();
            achievement.state = googleAchievement.getState();
            // Missing image URIs become empty strings rather than null.
            achievement.iconUnlockedUrl = (googleAchievement.getUnlockedImageUri() == null ? "" : googleAchievement.getUnlockedImageUri().toString());
            achievement.iconLockedUrl = (googleAchievement.getRevealedImageUri() == null ? "" : googleAchievement.getRevealedImageUri().toString());

            // type 1 is an incremental achievement
            if (achievement.type == 1)
            {
                achievement.currentSteps = googleAchievement.getCurrentSteps();
                achievement.totalSteps = googleAchievement.getTotalSteps();
            }
            else
            {
                // Non-incremental achievements always report 0 of 0 steps.
                achievement.currentSteps = 0;
                achievement.totalSteps = 0;
            }

        }
        catch (Exception e)
        {
            Errors.handleException(null, e);
        }
        return achievement;
    }


    /**
     * Converts a snapshot data into a SavedGame and returns it
     *
     * @param snapshotMetadata the metadata to transform
     * @return The SavedGame
     */
    public static SavedGame fromSnapshotMetadata(SnapshotMetadata snapshotMetadata)
    {
        SavedGame savedGame = new SavedGame();
        // A null metadata fails at the first call here, so the caller gets an empty SavedGame,
        // never null.
        try
        {
            Logger.d(TAG, "fromSnapshotMetadata(): %s", snapshotMetadata.getUniqueName());
            savedGame.id = snapshotMetadata.getSnapshotId();
            savedGame.owner = fromPlayer(snapshotMetadata.getOwner());
            savedGame.uniqueName = snapshotMetadata.getUniqueName();
            savedGame.description = snapshotMetadata.getDescription();
            savedGame.lastModifiedTimestamp = snapshotMetadata.getLastModifiedTimestamp();
            savedGame.playedTime = snapshotMetadata.getPlayedTime();
            savedGame.coverImageAspectRatio = snapshotMetadata.getCoverImageAspectRatio();
            savedGame.coverImageUrl = (snapshotMetadata.getCoverImageUri() == null ? "" : snapshotMetadata.getCoverImageUri().toString());
        }
        catch (Exception e)
        {
            Errors.handleException(null, e);
        }
        return savedGame;
    }

    /**
     * Converts a snapshot data into a SavedGame and returns it
     *
     * @param snapshot the snapshot data to transform
     * @return The SavedGame
     */
    public static SavedGame fromSnapshot(Snapshot snapshot)
    {
        // Unlike fromSnapshotMetadata, a null snapshot returns null.
        if (snapshot == null)
        {
            return null;
        }

        SavedGame savedGame = fromSnapshotMetadata(snapshot.getMetadata());
        try
        {
            savedGame.data = snapshot.getSnapshotContents().readFully();
        }
        catch (Exception e)
        {
        }
        return savedGame;
    }

    /**
     * There is no null check, so a null event throws. A missing icon URI becomes "".
     */
    public static PlayerEvent fromEvent( Event event )
    {
        PlayerEvent e = new PlayerEvent();

        e.eventId = event.getEventId();
        e.name = event.getName();
        e.description = event.getDescription();
        e.iconImageUrl = (event.getIconImageUri() == null ? "" : event.getIconImageUri().toString());
        e.value = event.getValue();
        e.formattedValue = event.getFormattedValue();
        e.isVisible = event.isVisible();

        return e;
    }

    /**
     * Builds the JSON payload for error events. An ApiException supplies its status code, and any
     * other exception gives code -1. A null exception gives {"code":-1,"message":"Unknown error"}.
     */
    public static String formatErrorForEvent( Exception exception )
    {
        try
        {
            JSONObject jsonObj = new JSONObject();

            if (exception != null)
            {
                if (exception instanceof ApiException)
                {
                    jsonObj.put("code", ((ApiException) exception).getStatusCode());
                }
                else
                {
                    jsonObj.put("code", -1);
                }

                jsonObj.put("message", exception.getMessage());
            }
            else
            {
                jsonObj.put("code", -1);
                jsonObj.put("message", "Unknown error");
            }

            // Returns "{}" if building the JSON throws.
            return jsonObj.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "{}";
    }

    /**
     * Same payload shape as the exception overload, with the code and message used as given.
     */
    public static String formatErrorForEvent( int code, String message )
    {
        try
        {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("code", code);
            jsonObj.put("message", message);

            return jsonObj.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "{}";
    }

}
