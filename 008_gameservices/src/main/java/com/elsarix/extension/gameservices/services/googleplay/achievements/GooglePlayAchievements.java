package com.elsarix.extension.gameservices.services.googleplay.achievements;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.events.AchievementsEvent;
import com.elsarix.extension.gameservices.objects.Achievement;
import com.elsarix.extension.gameservices.services.IAchievements;
import com.elsarix.extension.gameservices.services.googleplay.GooglePlayGameServiceUtils;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

/**
 * Achievements backed by the Play Games achievements client. Results reach the caller only as
 * dispatched events, never as return values.
 */
public class GooglePlayAchievements
        extends ActivityStateListener
        implements IAchievements
{

    public static final String TAG = GooglePlayAchievements.class.getSimpleName();


    private final IExtensionContext _extContext;


    /**
     * Constructor
     *
     * @param extensionContext
     */
    public GooglePlayAchievements( IExtensionContext extensionContext )
    {
        _extContext = extensionContext;
    }


    public void dispose()
    {

    }


    private boolean isSignedIn()
    {
        return true;
    }


    /**
     * Checks whether this device supports the Achievements APIs
     *
     * @return true if the Achievements APIs can be used on this device.
     */
    @Override
    public boolean isSupported()
    {
        return true;
    }


    /**
     * Fetch the achievements
     *
     * This will send an achievements:loaded or achievements:error event when complete
     */
    @Override
    public void loadAchievements( Boolean forceReload )
    {
        // forceReload is unboxed here and again in load(), so a null value throws.
        Logger.d(TAG, "loadAchievements( %s )", forceReload ? "true" : "false");

        if (!isSignedIn())
        {
            return;
        }

        Task<AnnotatedData<AchievementBuffer>> task =
                PlayGames.getAchievementsClient(_extContext.getActivity()).load(forceReload);
        // Runs later, when the task completes. Each call sends exactly one of achievements:loaded
        // or achievements:error.
        task.addOnCompleteListener(completedTask ->
        {
            if (completedTask.isSuccessful())
            {
                ArrayList<Achievement> achievements = new ArrayList<>();

                // The buffer may be null; an empty list is still sent as loaded in that case.
                AchievementBuffer googleAchievements = completedTask.getResult().get();
                if (googleAchievements != null)
                {
                    for (com.google.android.gms.games.achievement.Achievement a : googleAchievements)
                    {
                        achievements.add(GooglePlayGameServiceUtils.fromAchievement(a));
                    }
                    // Release only after the loop. Each entry is copied into a new Achievement
                    // before the buffer is freed.
                    googleAchievements.release();
                }
                _extContext.dispatchEvent("achievements:loaded",
                        AchievementsEvent.formatAchievementsForEvent(achievements));
            }
            else
            {
                _extContext.dispatchEvent("achievements:error",
                        GooglePlayGameServiceUtils.formatErrorForEvent(completedTask.getException()));
            }
        });
    }


    /**
     * Query whether this feature can be used for this API
     *
     * @return true if this API or feature is available on this device.
     */
    @Override
    public boolean canResetAchievements()
    {
        return false;
    }


    /**
     * Resetting achievements is not supported here; the call is only logged
     */
    @Override
    public void resetAchievements()
    {
        Logger.d(TAG, "resetAchievements()");
    }


    /**
     * Reveal an achievement
     *
     * This will set the state of the achievement to "revealed".
     *
     * @param achievementId the ID of the achievement to mark as revealed. Achievement IDs are set in the console
     */
    @Override
    public void achievementReveal( String achievementId )
    {
        Logger.d(TAG, "achievementReveal( %s )", achievementId);

        if (!isSignedIn())
        {
            return;
        }

        // Reveal, unlock, setSteps and increment ignore the task result and send no event.
        PlayGames.getAchievementsClient(_extContext.getActivity()).reveal(achievementId);
    }


    /**
     * Unlock an achievement
     *
     * This will set the state to be unlocked.
     * The unlock functions do not send events.
     *
     * @param achievementId the ID of the achievement to unlock. Achievement IDs are set in the console
     */
    @Override
    public void achievementUnlock( String achievementId )
    {
        Logger.d(TAG, "achievementUnlock( %s )", achievementId);

        if (!isSignedIn())
        {
            return;
        }

        PlayGames.getAchievementsClient(_extContext.getActivity()).unlock(achievementId);
    }


    /**
     * Sets the number of steps completed.
     *
     * Calling this method will set the number of steps for an incremental achievement.
     *
     * @note only applicable to incremental achievements
     *
     * @param achievementId the ID of the achievement to set steps for. Achievement IDs are set in the console
     * @param numSteps Cumulative number of steps completed so far
     */
    @Override
    public void achievementStepsSet( String achievementId, int numSteps )
    {
        Logger.d(TAG, "achievementStepsSet( %s, %d )", achievementId, numSteps);

        if (!isSignedIn())
        {
            return;
        }

        PlayGames.getAchievementsClient(_extContext.getActivity()).setSteps(achievementId, numSteps);
    }


    /**
     * Increments the number of steps.
     *
     * Calling this method will increment the number of steps for an incremental achievement.
     *
     * @note only applicable to incremental achievements
     *
     * @param achievementId the ID of the achievement to increment steps for. Achievement IDs are set in the console
     * @param numSteps Number of steps to add
     */
    @Override
    public void achievementStepsIncrement( String achievementId, int numSteps )
    {
        Logger.d(TAG, "achievementStepsIncrement( %s, %d )", achievementId, numSteps);

        if (!isSignedIn())
        {
            return;
        }

        PlayGames.getAchievementsClient(_extContext.getActivity()).increment(achievementId, numSteps);
    }


    /**
     * Displays the Achievements UI
     */
    @Override
    public void displayAchievementsUI()
    {
        Logger.d(TAG, "displayAchievementsUI()");

        if (!isSignedIn())
        {
            return;
        }

        Task<Intent> task = PlayGames.getAchievementsClient(_extContext.getActivity()).getAchievementsIntent();
        task.addOnSuccessListener(intent ->
        {
            try
            {
                // The matching closed event is sent from onActivityResult when this request code
                // returns.
                _extContext.getActivity().startActivityForResult(intent, RC_DISPLAY_ACHIEVEMENTS_UI);
            }
            catch (Exception e)
            {
                Errors.handleException(e);
                // The closed event is sent even when the UI cannot be started, so the event
                // follows every display request that gets an intent.
                _extContext.dispatchEvent("achievements:ui:closed", "");
            }
        });
    }


    //
    //  Activity Lifecycle
    //

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Sent for any result code, including cancellation. The request code must not match any
        // other request code handled by this activity.
        if (requestCode == RC_DISPLAY_ACHIEVEMENTS_UI)
        {
            _extContext.dispatchEvent("achievements:ui:closed", "");
        }
    }


    //
    //  Internal


    /**
     * Request code used to display the achievements UI.
     */
    public static final int RC_DISPLAY_ACHIEVEMENTS_UI = 98560011;

}
