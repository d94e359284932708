/*
 * Hosts the system permission dialog for Authorisation. It reads the permission list from its
 * launch intent and requests it when started. It then folds the per-permission grants into one
 * status string, reports that through the extension event and the static callback, and finishes.
 */
package com.elsarix.core.auth;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.elsarix.core.auth.events.AuthorisationEvent;
import com.elsarix.core.utils.LogUtil;

public class AuthorisationActivity extends Activity
{

    public static final String EXTRA_PERMISSIONS = "extra_permissions";

    private static final String TAG = AuthorisationActivity.class.getSimpleName();

    private static final int PERMISSIONS_REQUEST = 11;

    private String[] _permissions;


    /**
     * Set by Authorisation before launch; being static, only one pending callback is kept at a
     * time.
     */
    public static AuthorisationCallback callback = null;


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        Bundle extras = this.getIntent().getExtras();
        // The array comes from the extra that Authorisation puts in the launch intent.
        _permissions = extras.getStringArray( EXTRA_PERMISSIONS );
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on each start, so the request is issued again if the activity is restarted before
        // it finishes.
        ActivityCompat.requestPermissions( this, _permissions, PERMISSIONS_REQUEST );
    }


    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
    {
        LogUtil.d( Authorisation.ID, TAG, "onRequestPermissionsResult( %d, %s, %s )", requestCode, "", "" );

        // Granted entries leave the status unchanged, so empty result arrays give AUTHORISED.
        String status = AuthorisationStatus.AUTHORISED;

        for( int i=0; i<permissions.length; i++ )
        {
            LogUtil.d( Authorisation.ID, TAG, "%s=%d", permissions[i], grantResults[i] );

            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
            {
                // Once DENIED, the status never goes back to SHOULD_EXPLAIN. Denied A with
                // rationale then denied B without gives SHOULD_EXPLAIN, then DENIED; the reverse
                // order stays DENIED.
                if (!status.equals( AuthorisationStatus.DENIED )
                        && ActivityCompat.shouldShowRequestPermissionRationale( this, permissions[i] ))
                {
                    status = AuthorisationStatus.SHOULD_EXPLAIN;
                }
                else
                {
                    status = AuthorisationStatus.DENIED;
                }
            }
        }

        // The event needs the matching request code and a constructed Authorisation; the callback
        // below is called either way.
        if (PERMISSIONS_REQUEST == requestCode && Authorisation.extContext != null)
        {
            Authorisation.extContext.dispatchEvent( AuthorisationEvent.CHANGED, AuthorisationEvent.formatForEvent( status ) );
        }

        if (callback != null)
        {
            callback.onRequestPermissionsResult( status );
        }

        this.finish();
    }

}
