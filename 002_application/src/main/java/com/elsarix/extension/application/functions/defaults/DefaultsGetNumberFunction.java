/*
 * Reads a Number saved by the set-Number function, which stores the raw bits of the double as a
 * long in the shared preferences file.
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
 * Returns the Number stored under the key, or the default (args: key, default).
 */
public class DefaultsGetNumberFunction implements FREFunction {

    public static String TAG = "com.elsarix.extension.application.functions.defaults.DefaultsGetNumberFunction";

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
        FREObject result = null;

        try
        {
            SharedPreferences sharedPreferences = context.getActivity().getSharedPreferences(ApplicationContext.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
            // The default is turned into bits too, so that a missing key converts back to exactly
            // the same double; for example 2.5 goes in as bits and comes out as 2.5.
            long bits = sharedPreferences.getLong( args[0].getAsString(), Double.doubleToRawLongBits( args[1].getAsDouble() ) );
            // A key written as an int or another type makes getLong throw before this line; that
            // is logged and null is returned.
            result = FREObject.newObject( Double.longBitsToDouble( bits ) );
        }
        catch ( Exception e )
        {
            Log.e( TAG, String.valueOf( e ) );
        }

        return result;
	}

}
