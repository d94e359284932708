/*
 * Implements the extension's achievements interface on Huawei's game service. Each call fetches an
 * achievements client for the current activity and forwards the request; only loading and the UI
 * display observe the result, dispatching events through the extension context. Displaying the UI
 * registers this object as an activity state listener before starting the service's activity, and
 * onActivityResult unregisters it and reports the close. dispose clears the context, so no call
 * should come after it.
 */
package com.elsarix.extension.gameservices.services.huawei.achievements;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.events.AchievementsEvent;
import com.elsarix.extension.gameservices.objects.Achievement;
import com.elsarix.extension.gameservices.services.IAchievements;
import com.elsarix.extension.gameservices.services.huawei.HuaweiGameServiceUtils;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.huawei.hms.jos.games.Games;

import java.util.ArrayList;
import java.util.List;

public class HuaweiAchievements extends ActivityStateListener
        implements IAchievements
{
    public static final String TAG = HuaweiAchievements.class.getSimpleName();

    /**
     * Request code used to start the achievements UI and to recognise its result in
     * onActivityResult.
     */
    public static final int    RC_DISPLAY_ACHIEVEMENTS_UI   = 98560011;


    public         HuaweiAchievements(IActivityResultExtensionContext extensionContext )
    {
        _extContext = extensionContext;
    }


    /**
     * Calls made after this fail on the null context; the synchronous ones pass that exception to
     * Errors.handleException.
     */
    public void dispose()
    {
        _extContext         = null;
    }

    //  Availability

    @Override
    public boolean isSupported()
    {
        return true;
    }

    //
    //  Achievements

    @Override
    public void loadAchievements( Boolean forceReload )
    {
        Logger.d( TAG, "loadAchievements( %s )", forceReload ? "true" : "false" );
        try
        {
            // forceReload is passed straight to the service. Each returned achievement is
            // converted with HuaweiGameServiceUtils.fromAchievement and the whole list is sent in
            // one loaded event, while a failure sends an error event with the code and message
            // JSON.
            Games.getAchievementsClient(_extContext.getActivity())
                    .getAchievementList( forceReload )
                    .addOnSuccessListener(new com.huawei.hmf.tasks.OnSuccessListener<List<com.huawei.hms.jos.games.achievement.Achievement>>() {
                        @Override
                        public void onSuccess(List<com.huawei.hms.jos.games.achievement.Achievement> huaweiAchievements) {
                            Logger.d( TAG, "loadAchievements(): success: [%d]", huaweiAchievements.size() );

                            ArrayList<Achievement> achievements = new ArrayList<Achievement>();
                            for (com.huawei.hms.jos.games.achievement.Achievement a : huaweiAchievements)
                            {
                                achievements.add( HuaweiGameServiceUtils.fromAchievement( a ) );
                            }
                            _extContext.dispatchEvent( "achievements:loaded",
                                    AchievementsEvent.formatAchievementsForEvent( achievements )
                            );
                        }
                    })
                    .addOnFailureListener(new com.huawei.hmf.tasks.OnFailureListener() {
                        @Override
                        public void onFailure(Exception exception) {
                            Logger.d( TAG, "loadAchievements(): failure: %s", exception.getMessage() );

                            _extContext.dispatchEvent( "achievements:error",HuaweiGameServiceUtils.formatErrorForEvent( exception ));
                        }
                    });
        }
        catch (Exception e)
        {
            // Catches only exceptions thrown while starting the request; results arrive through
            // the listeners above.
            Errors.handleException( e );
        }
    }

    @Override
    public boolean canResetAchievements()
    {
        // Resetting is not offered here, and resetAchievements only logs.
        return false;
    }

    @Override
    public void resetAchievements()
    {
        Logger.d( TAG, "resetAchievements()" );
    }


    @Override
    public void achievementReveal( String achievementId )
    {
        Logger.d( TAG, "achievementReveal( %s )", achievementId );
        try
        {
            // No result is observed for this or the other update calls below, so nothing is
            // dispatched when the service completes them; only exceptions thrown during the call
            // are handled.
            Games.getAchievementsClient(_extContext.getActivity())
                .visualize(achievementId);
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }



    @Override
    public void achievementUnlock( String achievementId )
    {
        Logger.d( TAG, "achievementUnlock( %s )", achievementId );
        try
        {
            Games.getAchievementsClient(_extContext.getActivity())
                    .reach(achievementId);
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void achievementStepsSet( String achievementId, int numSteps )
    {
        Logger.d( TAG, "achievementStepsSet( %s, %d )", achievementId, numSteps );
        try
        {
            // Unlike achievementStepsIncrement, which calls grow, this calls makeSteps with the
            // same arguments.
            Games.getAchievementsClient(_extContext.getActivity())
                    .makeSteps( achievementId, numSteps );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void achievementStepsIncrement( String achievementId, int numSteps )
    {
        Logger.d( TAG, "achievementStepsIncrement( %s, %d )", achievementId, numSteps );
        try
        {
            Games.getAchievementsClient(_extContext.getActivity())
                    .grow( achievementId, numSteps );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void displayAchievementsUI()
    {
        Logger.d( TAG, "displayAchievementsUI()" );
        try
        {
            Games.getAchievementsClient(_extContext.getActivity())
                .getShowAchievementListIntent()
                .addOnSuccessListener(new com.huawei.hmf.tasks.OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        // Registering before starting the activity puts this listener in place
                        // before the result for RC_DISPLAY_ACHIEVEMENTS_UI can come back.
                        _extContext.registerActivityStateListener( HuaweiAchievements.this );
                        _extContext.startActivityForResult(intent, RC_DISPLAY_ACHIEVEMENTS_UI);
                    }
                })
                .addOnFailureListener(new com.huawei.hmf.tasks.OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        Errors.handleException( exception );
                        // The closed event is still sent when the UI cannot be shown, so a caller
                        // waiting for it is not left waiting.
                        _extContext.dispatchEvent( "achievements:ui:closed", "" );
                    }
                });
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }

    //
    //  ActivityStateListener

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult( %d, %d, %s )", requestCode, resultCode, (data == null) ? "null" : DebugUtil.bundleToString(data.getExtras()));
        // Results with other request codes are ignored and leave the listener registered; any
        // result code for this request counts as the UI closing.
        switch (requestCode) {
            case RC_DISPLAY_ACHIEVEMENTS_UI:
                _extContext.unregisterActivityStateListener(this);
                _extContext.dispatchEvent( "achievements:ui:closed", "" );
                break;
        }
    }

    //
    //  VARIABLES


    private IActivityResultExtensionContext _extContext;


}
