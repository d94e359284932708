// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
// A game player: the local account's. The stand-in has no picture for it and signs nothing.
package com.huawei.hms.jos.games.player;

import android.net.Uri;

public class Player
{
	private final String openId;
	private final String unionId;
	private final String playerId;
	private final String displayName;
	private final String accessToken;


	public Player( String openId, String unionId, String playerId, String displayName, String accessToken )
	{
		this.openId = openId;
		this.unionId = unionId;
		this.playerId = playerId;
		this.displayName = displayName;
		this.accessToken = accessToken;
	}


	public String getOpenId() { return openId; }

	public String getOpenIdSign() { return null; }

	public String getUnionId() { return unionId; }

	public String getPlayerId() { return playerId; }

	public String getDisplayName() { return displayName; }

	public String getAccessToken() { return accessToken; }

	public String getPlayerSign() { return null; }

	public boolean hasIconImage() { return false; }

	public Uri getIconImageUri() { return null; }

	public boolean hasHiResImage() { return false; }

	public Uri getHiResImageUri() { return null; }
}
