/*
 * Converts Huawei game service results into the extension's own objects and status codes.
 * Achievement, ranking, ranking-score and player objects from the HMS SDK are copied field by
 * field into Achievement, Leaderboard, LeaderboardScore and Player, with private helpers remapping
 * integer types, states and score order. Exceptions become extension status codes through
 * getStatusCodeForException and convertStatusCode, and formatErrorForEvent wraps that code and the
 * message as a JSON string for error events. All members are static and keep no state.
 */
package com.elsarix.extension.gameservices.services.huawei;

import com.elsarix.extension.gameservices.objects.Achievement;
import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;
import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.services.StatusCodes;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingScore;
import com.huawei.hms.support.account.result.AuthAccount;

import org.json.JSONObject;

public class HuaweiGameServiceUtils
{

    public static final String TAG = HuaweiGameServiceUtils.class.getSimpleName();



    /**
     * Only an ApiException carries a service status code, which is then passed through
     * convertStatusCode; null and every other exception type give StatusCodes.ERROR.
     */
    public static int getStatusCodeForException( Exception e )
    {
        if ( e == null ) return StatusCodes.ERROR;
        if ( e instanceof ApiException )
        {
            ApiException apiException = (ApiException) e;
            return convertStatusCode( apiException.getStatusCode() );
        }
        return StatusCodes.ERROR;
    }


    /**
     * Convert the HMS status codes to the extension's status codes
     *
     * @param code The HMS status code
     * @return The extension status code
     */
    public static int convertStatusCode( int code )
    {
        // Listed codes are remapped to the extension's constants; any other code, including 7500,
        // is returned unchanged, so callers can receive raw service codes as well as StatusCodes
        // values. For example 7002 gives StatusCodes.NETWORK_ERROR, while 9999 comes back as 9999.
        switch (code)
        {
            case 7001:                      return StatusCodes.ERROR;
            case 7002:                      return StatusCodes.NETWORK_ERROR;
            case 7005:                      return StatusCodes.DEVELOPER_ERROR;
            case 7006:                      return StatusCodes.ERROR;
            case 7013:                      return StatusCodes.SIGN_IN_REQUIRED;
            case 7018:                      return StatusCodes.NOT_INITIALISED;
            case 7500:                      return code;
            default:
                return code;
        }
    }

    //
    //  Utilities

    /**
     * Converts Huawei Player objects into our common Player objects
     *
     * @param huaweiPlayer The Huawei Player object
     *
     * @return The common player object
     */
    public static Player fromPlayer( com.huawei.hms.jos.games.player.Player huaweiPlayer )
    {
        // Same conversion without account data, so there is no avatar fallback and no authAccount
        // entry in serviceData.
        return fromPlayer( huaweiPlayer, null );
    }



    /**
     * Returns null only for a null player. If any getter or JSON call throws, the exception goes
     * to Errors.handleException and the partly filled Player is still returned, with the remaining
     * fields left at their defaults.
     */
    public static Player fromPlayer( com.huawei.hms.jos.games.player.Player huaweiPlayer, AuthAccount authAccount )
    {
        Player extensionPlayer = null;
        if ( huaweiPlayer == null ) return extensionPlayer;

        extensionPlayer = new Player();
        try
        {
            extensionPlayer.id = huaweiPlayer.getOpenId();
            extensionPlayer.teamPlayerId = huaweiPlayer.getUnionId();
            extensionPlayer.playerId = huaweiPlayer.getPlayerId();
            // The display name fills both alias and displayName, and title is always empty.
            extensionPlayer.alias = huaweiPlayer.getDisplayName();
            extensionPlayer.displayName = huaweiPlayer.getDisplayName();
            extensionPlayer.title = "";

            if ( huaweiPlayer.hasIconImage() )
            {
                extensionPlayer.iconUrl = huaweiPlayer.getIconImageUri().toString();
            }

            if ( huaweiPlayer.hasHiResImage() )
            {
                extensionPlayer.imageUrl = huaweiPlayer.getHiResImageUri().toString();
            }

            // putOpt leaves a key out when its value is null, so serviceData holds only the
            // identifiers the service supplied.
            extensionPlayer.serviceData.putOpt( "openId", huaweiPlayer.getOpenId() );
            extensionPlayer.serviceData.putOpt( "openIdSign", huaweiPlayer.getOpenIdSign() );
            extensionPlayer.serviceData.putOpt( "unionId", huaweiPlayer.getUnionId() );
            extensionPlayer.serviceData.putOpt( "accessToken", huaweiPlayer.getAccessToken() );
            if ( authAccount != null )
            {
                // The account avatar is used only when the player object gave no icon, so the
                // player's own icon wins when both exist.
                if ( authAccount.getAvatarUriString() != null && extensionPlayer.iconUrl == null )
                {
                    extensionPlayer.iconUrl = authAccount.getAvatarUriString();
                }
                extensionPlayer.serviceData.putOpt( "authAccount", authAccount.toJsonObject() );
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return extensionPlayer;
    }



    /**
     * Converts an exception into a code / message JSON string
     *
     * @param e Exception
     * @return JSON string with the code and message
     */
    public static String formatErrorForEvent( Exception e )
    {
        try
        {
            // A null exception still produces an object with code -1 and a fixed message; for a
            // non-null exception, putOpt omits the message key when getMessage returns null.
            JSONObject jsonObj = new JSONObject();
            if ( e != null )
            {
                jsonObj.putOpt( "code", getStatusCodeForException( e ) );
                jsonObj.putOpt( "message", e.getMessage() );
            }
            else
            {
                jsonObj.put( "code", -1 );
                jsonObj.put( "message", "Unknown error" );
            }
            return jsonObj.toString();
        }
        catch (Exception ex)
        {
            // Falls back to an empty JSON object so the caller still receives JSON text.
            ex.printStackTrace();
            return "{}";
        }
    }

    //
    //  Achievements

    public static Achievement fromAchievement( com.huawei.hms.jos.games.achievement.Achievement huaweiAchievement )
    {
        // A new Achievement is returned even if conversion fails part way; the exception is passed
        // to Errors.handleException and the remaining fields keep their defaults. Points are fixed
        // at 0.
        Achievement achievement = new Achievement();
        try
        {
            Logger.d( TAG, "fromAchievement: [name: %s type: %d state: %d]", huaweiAchievement.getDisplayName(), huaweiAchievement.getType(), huaweiAchievement.getState() );

            achievement.id = huaweiAchievement.getId();
            achievement.name = huaweiAchievement.getDisplayName();
            achievement.description = huaweiAchievement.getDescInfo();
            achievement.points = 0;
            achievement.type = achievementType( huaweiAchievement.getType() );
            achievement.state = achievementState( huaweiAchievement.getState() );
            achievement.iconUnlockedUrl = huaweiAchievement.getReachedThumbnailUri() == null ? "" : huaweiAchievement.getReachedThumbnailUri().toString();
            achievement.iconLockedUrl = huaweiAchievement.getVisualizedThumbnailUri() == null ? "" : huaweiAchievement.getVisualizedThumbnailUri().toString();
            achievement.currentSteps = huaweiAchievement.getReachedSteps();
            achievement.totalSteps = huaweiAchievement.getAllSteps();
        }
        catch (Exception e)
        {
            Errors.handleException( null, e );
        }
        return achievement;
    }


    /**
     * Service type 2 becomes 1; every other value becomes 0.
     */
    private static int achievementType( int huaweiType )
    {
        if ( 2 == huaweiType )
        {
            return 1;
        }
        return 0;
    }


    private static int achievementState( int huaweiState )
    {
        // Maps states 0 and 3 to 0, 1 to 1, and 2 or any unlisted value to 2.
        switch (huaweiState)
        {
            case 0:
            case 3:            return 0;
            case 1:            return 1;
            case 2:            return 2;
        }
        return 2;
    }

    //
    //  Leaderboards

    public static Leaderboard leaderboardFromRanking( Ranking ranking )
    {
        // Copies id, name and image from the ranking, converting the image URI with toString and
        // translating the score order to the extension's string form.
        Leaderboard leaderboard = new Leaderboard();
        leaderboard.id = ranking.getRankingId();
        leaderboard.displayName = ranking.getRankingDisplayName();
        leaderboard.scoreOrder = leaderboardScoreOrder( ranking.getRankingScoreOrder() );
        leaderboard.imageUrl = ranking.getRankingImageUri().toString();

        return leaderboard;
    }



    private static String leaderboardScoreOrder( int huaweiOrder )
    {
        // Order 1 gives "largest:first"; every other value, including unknown ones, gives
        // "smallest:first".
        switch (huaweiOrder)
        {
            case 1:
                return "largest:first";

            default:
                return "smallest:first";
        }
    }

    //
    //  Leaderboard scores

    public static LeaderboardScore fromRankingScore(  RankingScore huaweiScore )
    {
        LeaderboardScore score = new LeaderboardScore();
        // The score owner is converted without account data, so only the Huawei player fields are
        // used, and a null owner leaves player null.
        score.player = fromPlayer( huaweiScore.getScoreOwnerPlayer() );
        score.displayRank = huaweiScore.getDisplayRank();
        score.displayScore = huaweiScore.getRankingDisplayScore();
        score.rank = huaweiScore.getPlayerRank();
        score.rawScore = huaweiScore.getPlayerRawScore();
        score.tag = huaweiScore.getScoreTips();
        score.timestamp = huaweiScore.getScoreTimestamp();
        return score;
    }
}
