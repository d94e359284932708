/*
 * Commits an editor that holds no edits and hands its boolean result to ActionScript; the test
 * calls it after a series of set calls.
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
 * Writes the stored values to disk at once; returns whether the write succeeded.
 */
public class DefaultsSaveFunction implements FREFunction {

    public static String TAG = "com.elsarix.extension.application.functions.defaults.DefaultsSaveFunction";

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
        FREObject result = null;

        try
        {
            SharedPreferences sharedPreferences = context.getActivity().getSharedPreferences(ApplicationContext.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
            // commit runs synchronously and reports whether the write went through. If opening the
            // preferences throws, the exception is logged and null is returned instead of false.
            result = FREObject.newObject( sharedPreferences.edit().commit() );
        }
        catch ( Exception e )
        {
            Log.e( TAG, String.valueOf( e ) );
        }

        return result;
	}

}
