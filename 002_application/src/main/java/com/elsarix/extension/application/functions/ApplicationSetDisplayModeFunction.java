/*
 * Applies one of the ApplicationDisplayModes strings to the activity's window. On its first call
 * made while some view has focus, it also attaches a listener that reports system UI visibility
 * changes as UI_NAVIGATION_CHANGED status events through ApplicationExtension.context. The
 * fullscreen and normal modes switch window flags. The three navigation modes set visibility flags
 * on the view that currently has focus. Exceptions are logged, and the function returns null to
 * the caller.
 */
package com.elsarix.extension.application.functions;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationDisplayModes;
import com.elsarix.extension.application.ApplicationExtension;
import com.elsarix.extension.application.events.ApplicationEvents;

public class ApplicationSetDisplayModeFunction implements FREFunction {

    /**
     * Log tag, set to this class's full name.
     */
    public static String TAG = "com.elsarix.extension.application.functions.ApplicationSetDisplayModeFunction";

    /**
     * Static, so the listener is attached only once for the process, to whichever view had focus
     * at the first call made while a view has focus.
     */
    public static boolean hasRegistered = false;



    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        try
        {
            // If no view has focus yet, registration is skipped but the flag stays false, so a
            // later call tries again.
            if (!hasRegistered && context.getActivity().getWindow().getCurrentFocus() != null)
            {
                Log.d( TAG, "Registering for System UI Visibility changes");

                hasRegistered = true;
                context.getActivity().getWindow().getCurrentFocus()
                        .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
                        {
                            @Override
                            public void onSystemUiVisibilityChange(int visibility)
                            {
                                String visibilityString = "unknown";
                                // Matches exact values only, so combined flags fall to the
                                // default. For example, HIDE_NAVIGATION (2) with LOW_PROFILE (1)
                                // gives 3, and the event carries "unknown".
                                switch (visibility) {
                                    case View.SYSTEM_UI_FLAG_HIDE_NAVIGATION:
                                        visibilityString = ApplicationDisplayModes.UI_NAVIGATION_HIDE;
                                        break;
                                    case View.SYSTEM_UI_FLAG_LOW_PROFILE:
                                        visibilityString = ApplicationDisplayModes.UI_NAVIGATION_LOW_PROFILE;
                                        break;
                                    case View.SYSTEM_UI_FLAG_VISIBLE:
                                        visibilityString = ApplicationDisplayModes.UI_NAVIGATION_VISIBLE;
                                        break;
                                    default:
                                }

                                // The listener can outlive the context; after
                                // ApplicationExtension.dispose the field is null, and the change
                                // is dropped without an event.
                                if (ApplicationExtension.context != null) {
                                    ApplicationExtension.context.dispatchStatusEventAsync(ApplicationEvents.UI_NAVIGATION_CHANGED, visibilityString);
                                }
                            }
                        });
            }

            // A missing or non-string argument throws here; the exception is caught and logged,
            // and no mode is applied.
            String displayMode = args[0].getAsString();
            Log.d(TAG, "displayMode = " + displayMode );

            // A string that matches no mode changes nothing, but the call still goes on to
            // requestLayout.
            if (displayMode.equals(ApplicationDisplayModes.FULLSCREEN))
            {
                // FORCE_NOT_FULLSCREEN and FULLSCREEN oppose each other, so each branch clears the
                // other before setting its own. Passing the flag as both value and mask changes
                // only that bit.
                context.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                context.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            else if (displayMode.equals(ApplicationDisplayModes.NORMAL))
            {
                context.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                context.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            else if (displayMode.equals(ApplicationDisplayModes.UI_NAVIGATION_HIDE))
            {
                context.getActivity().getWindow().getCurrentFocus().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                // LAYOUT_IN_SCREEN is set only in this branch, and no other branch clears it.
                context.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            }
            else if (displayMode.equals(ApplicationDisplayModes.UI_NAVIGATION_LOW_PROFILE))
            {
                context.getActivity().getWindow().getCurrentFocus().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
            else if (displayMode.equals(ApplicationDisplayModes.UI_NAVIGATION_VISIBLE))
            {
                context.getActivity().getWindow().getCurrentFocus().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_VISIBLE);
            }

            // If no view has focus, this throws and the exception is logged, but any window flags
            // set above stay applied.
            context.getActivity().getWindow().getCurrentFocus().requestLayout();
       	}
       	catch (Exception e)
       	{
       		Log.e(TAG, e.getMessage());
           }
           
       	return null;
    }


}
