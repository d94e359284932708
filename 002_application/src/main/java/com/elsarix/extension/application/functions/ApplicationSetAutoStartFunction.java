/*
 * Stores the boolean first argument under the same key that isAutoStartEnabled reads. It returns
 * true once the write has run, false if a step after the first result fails.
 */
package com.elsarix.extension.application.functions;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;

public class ApplicationSetAutoStartFunction implements FREFunction {

    public static String TAG = "com.elsarix.extension.application.functions.ApplicationSetAutoStartFunction";

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
        FREObject result = null;

        try
        {
            // Preset to false, so a missing or non-boolean argument, or a missing activity,
            // returns false; only a failure of this call itself leaves null.
            result = FREObject.newObject( false );

            Boolean isAutoStartEnabled = args[0].getAsBool();

            SharedPreferences sharedPreferences = context.getActivity().getSharedPreferences(ApplicationContext.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
            preferencesEditor.putBoolean("isAutoStartEnabled", isAutoStartEnabled);
            // commit writes synchronously, so an isAutoStartEnabled call made right after sees the
            // new value.
            preferencesEditor.commit();

            result = FREObject.newObject( true );
        }
        catch ( Exception e )
        {
            Log.e( TAG, e.getMessage() );
        }
        
        return result;
	}

}
