// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class SnapshotMetadataBuffer extends AbstractDataBuffer<SnapshotMetadata>
{
	public SnapshotMetadataBuffer( List<SnapshotMetadata> snapshots )
	{
		super( snapshots );
	}
}
