// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
// An achievement as loaded: type 1 normal, 2 incremental; state 1 revealed, 2 hidden, 3 reached. It is known by its id,
// so the name is the id.
package com.huawei.hms.jos.games.achievement;

import android.net.Uri;

public class Achievement
{
	private final String id;
	private final int type;
	private final int state;
	private final int reachedSteps;
	private final int allSteps;


	public Achievement( String id, int type, int state, int reachedSteps, int allSteps )
	{
		this.id = id;
		this.type = type;
		this.state = state;
		this.reachedSteps = reachedSteps;
		this.allSteps = allSteps;
	}


	public String getId() { return id; }

	public String getDisplayName() { return id; }

	public String getDescInfo() { return ""; }

	public int getType() { return type; }

	public int getState() { return state; }

	public Uri getReachedThumbnailUri() { return null; }

	public Uri getVisualizedThumbnailUri() { return null; }

	public int getReachedSteps() { return reachedSteps; }

	public int getAllSteps() { return allSteps; }
}
