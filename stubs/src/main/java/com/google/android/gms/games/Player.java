// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
// A player.
package com.google.android.gms.games;

import android.net.Uri;

/**
 * The library's Player is an interface the SDK supplies; here it is a class holding whatever its
 * public constructor was given.
 */
public class Player
{
	private final String playerId;
	private final String displayName;
	private final String title;
	private final Uri iconImageUri;
	private final Uri hiResImageUri;
	private final long lastPlayedWithTimestamp;
	private final long retrievedTimestamp;


	public Player( String playerId, String displayName, String title, Uri iconImageUri, Uri hiResImageUri, long lastPlayedWithTimestamp, long retrievedTimestamp )
	{
		this.playerId = playerId;
		this.displayName = displayName;
		this.title = title;
		this.iconImageUri = iconImageUri;
		this.hiResImageUri = hiResImageUri;
		this.lastPlayedWithTimestamp = lastPlayedWithTimestamp;
		this.retrievedTimestamp = retrievedTimestamp;
	}


	public String getPlayerId() { return playerId; }

	public String getDisplayName() { return displayName; }

	public String getTitle() { return title; }

	public Uri getIconImageUri() { return iconImageUri; }

	public Uri getHiResImageUri() { return hiResImageUri; }

	public long getLastPlayedWithTimestamp() { return lastPlayedWithTimestamp; }

	public long getRetrievedTimestamp() { return retrievedTimestamp; }
}
