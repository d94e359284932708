// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
// The metadata a commit changes: what was not set stays as it was.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange
{
	private final String description;
	private final Long playedTimeMillis;


	private SnapshotMetadataChange( String description, Long playedTimeMillis )
	{
		this.description = description;
		this.playedTimeMillis = playedTimeMillis;
	}


	public String getDescription()
	{
		return description;
	}

	public Long getPlayedTimeMillis()
	{
		return playedTimeMillis;
	}


	public static final class Builder
	{
		private String description;
		private Long playedTimeMillis;


		public Builder setDescription( String description )
		{
			this.description = description;
			return this;
		}

		public Builder setPlayedTimeMillis( long playedTimeMillis )
		{
			this.playedTimeMillis = playedTimeMillis;
			return this;
		}

		public SnapshotMetadataChange build()
		{
			return new SnapshotMetadataChange( description, playedTimeMillis );
		}
	}
}
