// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
// Sign-in with the device's HUAWEI ID, which is one local account. The interactive sign-in is HMS Core's screen, started
// from getSignInIntent(); it answers with the HUAWEIID_SIGNIN_RESULT extra (AccountAuthResult JSON).
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.GamesServer;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService
{
	private final GamesServer server;


	public AccountAuthService( Activity activity )
	{
		this.server = GamesServer.of( activity );
	}


	public Intent getSignInIntent()
	{
		return new Intent( "com.huawei.hms.account.SIGN_IN" );
	}

	public Task<AuthAccount> silentSignIn()
	{
		return new Task<AuthAccount>( server::signIn );
	}

	public Task<Void> signOut()
	{
		return new Task<Void>( () -> {
			server.signOut();
			return null;
		} );
	}
}
