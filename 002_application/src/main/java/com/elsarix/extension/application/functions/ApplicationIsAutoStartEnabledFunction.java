/*
 * Reads the stored auto-start flag from the preferences file named by ApplicationContext and
 * returns it as a boolean FREObject.
 */
package com.elsarix.extension.application.functions;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;

public class ApplicationIsAutoStartEnabledFunction implements FREFunction {

    /**
     * Log tag, set to this class's full name.
     */
    public static String TAG = "com.elsarix.extension.application.functions.ApplicationIsAutoStartEnabledFunction";

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
        FREObject result = null;

        // This runs outside the try, so a missing activity throws to the caller.
        SharedPreferences sharedPreferences = context.getActivity().getSharedPreferences(ApplicationContext.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        
        // The key must match the one setAutoStart writes; a flag that was never set reads as
        // false.
        boolean isAutoStartEnabled = sharedPreferences.getBoolean("isAutoStartEnabled", false);
        try
        {
           result = FREObject.newObject(isAutoStartEnabled);
        }
        catch ( Exception e )
        {
            Log.d( TAG, e.getMessage() );
        }
        
        return result;
	}

}
