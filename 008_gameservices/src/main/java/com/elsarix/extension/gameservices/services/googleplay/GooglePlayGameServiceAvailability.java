/*
 * Reports whether the Play Games app is installed by asking the package manager for its launch
 * intent; an exception goes to Errors and counts as unavailable.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.extension.gameservices.utils.Errors;

public class GooglePlayGameServiceAvailability
{
	public static String TAG = GooglePlayGameServiceAvailability.class.getSimpleName();
	
	
	public static boolean isSupported()
	{
		return true;
	}


	public static boolean isGooglePlayGamesAvailable( Activity activity )
	{
		if( isSupported() )
		{
			try
			{
				Intent i = activity.getPackageManager().getLaunchIntentForPackage("com.google.android.play.games");
				return (i != null);
			}
			catch( Exception e )
			{
				Errors.handleException( e );
			}
		}
		return false;
	}
	
	
}
