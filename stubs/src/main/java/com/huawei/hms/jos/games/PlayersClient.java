// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;

public class PlayersClient
{
	private final GamesServer server;


	PlayersClient( GamesServer server )
	{
		this.server = server;
	}


	public Task<Player> getCurrentPlayer()
	{
		return getGamePlayer();
	}

	public Task<Player> getGamePlayer()
	{
		return new Task<Player>( () -> {
			server.check();
			return server.player();
		} );
	}
}
