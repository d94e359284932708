// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
// Starts the game services for the app: the game clients answer once init has completed.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.GamesServer;

public class JosAppsClient
{
	private final GamesServer server;


	JosAppsClient( GamesServer server )
	{
		this.server = server;
	}


	public Task<Void> init( AppParams params )
	{
		return new Task<Void>( () -> {
			server.initialised = true;
			return null;
		} );
	}
}
