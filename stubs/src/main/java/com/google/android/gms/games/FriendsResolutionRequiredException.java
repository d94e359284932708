// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
// A friends-list load that needs the player's consent first: the resolution asks for it.
package com.google.android.gms.games;

import android.app.PendingIntent;

import com.google.android.gms.common.api.ApiException;

public class FriendsResolutionRequiredException extends ApiException
{
	private final PendingIntent resolution;


	FriendsResolutionRequiredException( int statusCode, PendingIntent resolution )
	{
		super( statusCode, "Friends list consent required" );
		this.resolution = resolution;
	}


	public PendingIntent getResolution()
	{
		return resolution;
	}
}
