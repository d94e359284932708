/*
 * Reads an int from the application's private preferences file, the file that every defaults
 * function shares.
 */
package com.elsarix.extension.application.functions.defaults;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;

/**
 * Returns the int stored under the key, or the default (args: key, default).
 */
public class DefaultsGetIntFunction implements FREFunction {

    public static String TAG = "com.elsarix.extension.application.functions.defaults.DefaultsGetIntFunction";

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
        FREObject result = null;

        try
        {
            SharedPreferences sharedPreferences = context.getActivity().getSharedPreferences(ApplicationContext.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
            // If the key is absent, the default in args[1] comes back. A value stored under
            // another type, such as a Number saved as a long, makes getInt throw; the exception is
            // logged and null is returned.
            result = FREObject.newObject( sharedPreferences.getInt( args[0].getAsString(), args[1].getAsInt() ) );
        }
        catch ( Exception e )
        {
            Log.e( TAG, String.valueOf( e ) );
        }

        return result;
	}

}
