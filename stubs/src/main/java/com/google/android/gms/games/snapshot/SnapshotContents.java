// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
// The bytes of an opened saved game: written here, kept by commitAndClose.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents
{
	private byte[] bytes;


	public SnapshotContents( byte[] bytes )
	{
		this.bytes = bytes.clone();
	}


	public byte[] readFully() throws IOException
	{
		return bytes.clone();
	}

	public boolean writeBytes( byte[] content )
	{
		bytes = content.clone();
		return true;
	}
}
