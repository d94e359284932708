// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
// An achievement as loaded: type 0 standard, 1 incremental; state 0 unlocked, 1 revealed, 2 hidden.
package com.google.android.gms.games.achievement;

import android.net.Uri;

/**
 * The library's Achievement is an interface the SDK supplies; here it is a class that returns its
 * constructor's values unchanged.
 */
public class Achievement
{
	private final String achievementId;
	private final String name;
	private final String description;
	private final long xpValue;
	private final int type;
	private final int state;
	private final Uri unlockedImageUri;
	private final Uri revealedImageUri;
	private final int currentSteps;
	private final int totalSteps;


	public Achievement( String achievementId, String name, String description, long xpValue, int type, int state,
						Uri unlockedImageUri, Uri revealedImageUri, int currentSteps, int totalSteps )
	{
		this.achievementId = achievementId;
		this.name = name;
		this.description = description;
		this.xpValue = xpValue;
		this.type = type;
		this.state = state;
		this.unlockedImageUri = unlockedImageUri;
		this.revealedImageUri = revealedImageUri;
		this.currentSteps = currentSteps;
		this.totalSteps = totalSteps;
	}


	public String getAchievementId() { return achievementId; }

	public String getName() { return name; }

	public String getDescription() { return description; }

	public long getXpValue() { return xpValue; }

	public int getType() { return type; }

	public int getState() { return state; }

	public Uri getUnlockedImageUri() { return unlockedImageUri; }

	public Uri getRevealedImageUri() { return revealedImageUri; }

	public int getCurrentSteps() { return currentSteps; }

	public int getTotalSteps() { return totalSteps; }
}
