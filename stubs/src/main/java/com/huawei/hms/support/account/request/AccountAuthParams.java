// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
// What a sign-in asks for: the stand-in knows the game's default only.
package com.huawei.hms.support.account.request;

public class AccountAuthParams
{
	public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();


	private AccountAuthParams()
	{
	}
}
