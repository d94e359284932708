/*
 * Checks and requests Android runtime permissions for the activity held by an extension context.
 * Checks call the platform permission APIs directly. On API 23 and above, requests are handed to
 * AuthorisationActivity: the callback goes into its static field and the permission list into an
 * intent extra. The extension context is kept in a static field so that activity can later
 * dispatch the result event through it, so an instance must be constructed before any instance
 * method runs. Below API 23 no dialog is shown, and the callback gets the current grant state at
 * once.
 */
package com.elsarix.core.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.core.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Authorisation
{
    private static final String TAG = Authorisation.class.getSimpleName();

    public static final String ID = "com.elsarix.core";

    /**
     * Static so AuthorisationActivity can reach it; each new instance replaces it for every
     * caller.
     */
    public static IExtensionContext extContext = null;



    //region General Functions

    public Authorisation( IExtensionContext extensionContext )
    {
        extContext = extensionContext;
    }

    //endregion


    //region Permissions
    /**
     * Check if the user has granted the specified permissions
     */
    public boolean hasPermissions( String[] permissions )
    {
        LogUtil.d( ID, TAG, "hasPermissions()" );
        // Starts true and checks every permission without stopping early, so each result is
        // logged; an empty array yields true.
        boolean hasPermissions = true;
        for (int i = 0; i < permissions.length; i++)
        {
            if (!hasPermission( permissions[i] ))
            {
                hasPermissions = false;
            }
        }
        return hasPermissions;
    }


    /**
     * Check if the user has granted the specified permission
     */
    public boolean hasPermission( String permission )
    {
        boolean result = true;

        // From API 23 permissions are granted at runtime, so the compat self-check is used; older
        // releases only have install-time grants, which the calling-or-self check reports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            int response = ContextCompat.checkSelfPermission( extContext.getActivity(), permission );
            if (response != PackageManager.PERMISSION_GRANTED)
            {
                result = false;
            }
        }
        else
        {
            int response = extContext.getActivity().checkCallingOrSelfPermission( permission );
            if (response != PackageManager.PERMISSION_GRANTED)
            {
                result = false;
            }
        }

        LogUtil.d( ID, TAG, "hasPermission( %s )=%s", permission, result ? "true" : "false" );
        return result;
    }


    /**
     * Request permissions from the user
     */
    public boolean requestPermissions( String[] permissions )
    {
        return requestPermissionsWithCallback( permissions, null );
    }


    /**
     * Always returns true; the outcome arrives only through the callback and, on API 23 and above,
     * through the authorisation changed event.
     */
    public boolean requestPermissionsWithCallback( String[] permissions, AuthorisationCallback callback )
    {
        LogUtil.d( ID, TAG, "requestPermissionsWithCallback()" );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Set before the activity starts because the activity reads this static field when the
            // result arrives; a later request overwrites it.
            AuthorisationActivity.callback = callback;
            Intent i = new Intent( extContext.getActivity(), AuthorisationActivity.class );
            i.putExtra( AuthorisationActivity.EXTRA_PERMISSIONS, permissions );
            extContext.getActivity().startActivity( i );
        }
        else if (callback!=null)
        {
            // With no dialog on older releases, the result is the present grant state: AUTHORISED
            // only if every permission is already granted.
            callback.onRequestPermissionsResult( hasPermissions( permissions ) ? AuthorisationStatus.AUTHORISED : AuthorisationStatus.DENIED );
        }

        return true;
    }



    /**
     * True if any one permission should show a rationale; an empty array gives false.
     */
    public boolean shouldExplainPermissions( String[] permissions )
    {
        LogUtil.d( ID, TAG, "shouldExplainPermissions()" );

        boolean shouldExplain = false;
        for (int i = 0; i < permissions.length; i++)
        {
            if (shouldExplainPermission( permissions[i] ))
            {
                shouldExplain = true;
            }
        }
        return shouldExplain;
    }


    public boolean shouldExplainPermission( String permission )
    {
        LogUtil.d( ID, TAG, "shouldExplainPermission( %s )", permission );

        return ActivityCompat.shouldShowRequestPermissionRationale( extContext.getActivity(), permission );
    }


    /**
     * The required permissions plus those of the optional ones that the application's manifest
     * requests.
     */
    public static String[] filterOptionalPermissionsFromManifest( Activity activity, List<String> required, List<String> optional )
    {
        // Required entries are copied as given, including ones the manifest does not declare.
        List<String> permissions = new ArrayList<String>( required );
        try
        {
            String[] requested = activity.getPackageManager().getPackageInfo( activity.getPackageName(), PackageManager.GET_PERMISSIONS ).requestedPermissions;
            if (requested != null)
            {
                List<String> declared = Arrays.asList( requested );
                for (String permission : optional)
                {
                    // Example: required [CAMERA], optional [RECORD_AUDIO, CAMERA, LOCATION] and a
                    // manifest declaring CAMERA and RECORD_AUDIO give [CAMERA, RECORD_AUDIO]; the
                    // duplicate check keeps CAMERA from appearing twice.
                    if (declared.contains( permission ) && !permissions.contains( permission ))
                    {
                        permissions.add( permission );
                    }
                }
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // If the package cannot be looked up, only the required permissions are returned.
            LogUtil.d( ID, TAG, "filterOptionalPermissionsFromManifest(): %s", e.getMessage() );
        }
        return permissions.toArray( new String[0] );
    }


    //endregion

}
