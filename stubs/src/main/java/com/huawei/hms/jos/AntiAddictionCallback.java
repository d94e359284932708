// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
// Told when the player must leave the game (anti-addiction); the stand-in sets no play-time limits.
package com.huawei.hms.jos;

public interface AntiAddictionCallback
{
	public void onExit();
}
