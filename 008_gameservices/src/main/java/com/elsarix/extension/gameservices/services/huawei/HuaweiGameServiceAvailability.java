/*
 * isSupported reports whether the Huawei games library is on the classpath by loading its Games
 * class by name; a failed load goes to Errors and returns false. isAvailable returns true for any
 * activity.
 */
package com.elsarix.extension.gameservices.services.huawei;

import android.app.Activity;

import com.elsarix.extension.gameservices.utils.Errors;

public class HuaweiGameServiceAvailability
{
    public static final String TAG = HuaweiGameServiceAvailability.class.getSimpleName();

    public static boolean isSupported()
    {
        try
        {
            Class.forName("com.huawei.hms.jos.games.Games");
            return true;
        }
        catch (Exception e)
        {
            Errors.handleException( e );
            return false;
        }
    }


    public static boolean isAvailable(Activity context )
    {
        return true;
    }

}
