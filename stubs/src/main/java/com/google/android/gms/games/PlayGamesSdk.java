// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk
{
	/**
	 * Starts the SDK for the application: its in-memory server comes into being.
	 */
	public static void initialize( Context context )
	{
		GamesServer.of( context );
	}
}
