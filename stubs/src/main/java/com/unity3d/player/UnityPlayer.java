// Stand-in for Unity's player (com.unity3d.player.UnityPlayer): Unity is not available here.
// Unity sets currentActivity before it calls a plugin; UnitySendMessage hands a message to a method of a
// GameObject, here to the receiver that the program playing Unity's part (example/, tests) set, or to no one.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
	/**
	 * Receives every message sent to a GameObject, from whichever thread sent it.
	 */
	public interface MessageReceiver
	{
		public void onMessage( String gameObject, String methodName, String message );
	}


	public static Activity currentActivity;

	public static volatile MessageReceiver receiver;


	public static void UnitySendMessage( String gameObject, String methodName, String message )
	{
		MessageReceiver r = receiver;
		if ( r != null )
		{
			r.onMessage( gameObject, methodName, message );
		}
	}
}
