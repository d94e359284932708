// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
package com.huawei.hms.jos;

import android.app.Activity;

import com.huawei.hms.jos.games.GamesServer;

public class JosApps
{
	public static JosAppsClient getJosAppsClient( Activity activity )
	{
		return new JosAppsClient( GamesServer.of( activity ) );
	}
}
