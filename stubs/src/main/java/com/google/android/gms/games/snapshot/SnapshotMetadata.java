// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
// A saved game's metadata.
package com.google.android.gms.games.snapshot;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.Player;

/**
 * The library's SnapshotMetadata is an interface; this stub is a class that keeps its constructor
 * values and reports no cover image. It parcels without the owner and has no CREATOR to read it
 * back.
 */
public class SnapshotMetadata implements Parcelable
{
	private final String snapshotId;
	private final String uniqueName;
	private final Player owner;
	private final String description;
	private final long lastModifiedTimestamp;
	private final long playedTime;


	public SnapshotMetadata( String snapshotId, String uniqueName, Player owner, String description, long lastModifiedTimestamp, long playedTime )
	{
		this.snapshotId = snapshotId;
		this.uniqueName = uniqueName;
		this.owner = owner;
		this.description = description;
		this.lastModifiedTimestamp = lastModifiedTimestamp;
		this.playedTime = playedTime;
	}


	public String getSnapshotId() { return snapshotId; }

	public String getUniqueName() { return uniqueName; }

	public Player getOwner() { return owner; }

	public String getDescription() { return description; }

	public long getLastModifiedTimestamp() { return lastModifiedTimestamp; }

	public long getPlayedTime() { return playedTime; }

	public float getCoverImageAspectRatio() { return 0f; }

	public Uri getCoverImageUri() { return null; }


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeString( snapshotId );
		dest.writeString( uniqueName );
		dest.writeString( description );
		dest.writeLong( lastModifiedTimestamp );
		dest.writeLong( playedTime );
	}
}
