/*
 * Saves a Number so that the get-Number function can rebuild the exact same double.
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
 * Stores a Number under the key (args: key, value), as the bits of the double so that no precision is lost.
 */
public class DefaultsSetNumberFunction implements FREFunction {

    public static String TAG = "com.elsarix.extension.application.functions.defaults.DefaultsSetNumberFunction";

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
        FREObject result = null;

        try
        {
            SharedPreferences sharedPreferences = context.getActivity().getSharedPreferences(ApplicationContext.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
            // doubleToRawLongBits keeps every bit, NaN payloads included; for example 0.1 + 0.2 =
            // 0.30000000000000004 reads back with its last digit intact, which a float could not
            // keep.
            long bits = Double.doubleToRawLongBits( args[1].getAsDouble() );
            // Stored as a long, so reading this key with getInt or getString would throw
            // ClassCastException. apply queues the disk write and the call returns null.
            sharedPreferences.edit().putLong( args[0].getAsString(), bits ).apply();
        }
        catch ( Exception e )
        {
            Log.e( TAG, String.valueOf( e ) );
        }

        return result;
	}

}
