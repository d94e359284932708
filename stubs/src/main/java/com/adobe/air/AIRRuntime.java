// Stand-in for the AIR runtime's Java side (com.adobe.air): the runtime is not available here.
// This class is the host's end of the stand-in: the program that plays AIR's part (example/, tests)
// gives it the activity and a receiver for status events, and forwards the activity's results and lifecycle.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.fre.FREContext;

public class AIRRuntime
{
	/**
	 * Receives every status event that a context dispatches, from whichever thread dispatched it.
	 */
	public interface StatusEventListener
	{
		public void onStatusEvent( FREContext context, String code, String level );
	}


	private static volatile Activity activity;
	private static volatile StatusEventListener listener;


	public static void start( Activity hostActivity, StatusEventListener eventListener )
	{
		activity = hostActivity;
		listener = eventListener;
	}

	public static Activity activity()
	{
		return activity;
	}

	public static void dispatch( FREContext context, String code, String level )
	{
		StatusEventListener l = listener;
		if ( l != null )
		{
			synchronized ( AIRRuntime.class )
			{
				l.onStatusEvent( context, code, level );
			}
		}
	}


	public static void activityResult( int requestCode, int resultCode, Intent data )
	{
		for ( ActivityResultCallback c : AndroidActivityWrapper.GetAndroidActivityWrapper().resultListeners )
		{
			c.onActivityResult( requestCode, resultCode, data );
		}
	}

	public static void activityStateChanged( AndroidActivityWrapper.ActivityState state )
	{
		for ( StateChangeCallback c : AndroidActivityWrapper.GetAndroidActivityWrapper().stateListeners )
		{
			c.onActivityStateChanged( state );
		}
	}

	public static void configurationChanged( Configuration config )
	{
		for ( StateChangeCallback c : AndroidActivityWrapper.GetAndroidActivityWrapper().stateListeners )
		{
			c.onConfigurationChanged( config );
		}
	}
}
