package com.elsarix.extension.application.functions.defaults;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;

/**
 * Returns the String stored under the key, or the default (args: key, default).
 */
public class DefaultsGetStringFunction implements FREFunction {

    public static String TAG = "com.elsarix.extension.application.functions.defaults.DefaultsGetStringFunction";

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
        FREObject result = null;

        try
        {
            SharedPreferences sharedPreferences = context.getActivity().getSharedPreferences(ApplicationContext.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
            // A null default is allowed: it is handed back as null when nothing is stored.
            String defaultValue = args[1] == null ? null : args[1].getAsString();
            result = FREObject.newObject( sharedPreferences.getString( args[0].getAsString(), defaultValue ) );
        }
        catch ( Exception e )
        {
            Log.e( TAG, String.valueOf( e ) );
        }

        return result;
	}

}
