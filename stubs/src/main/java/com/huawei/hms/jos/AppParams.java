// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams
{
	final AccountAuthParams authParams;
	final AntiAddictionCallback antiAddictionCallback;


	public AppParams( AccountAuthParams authParams, AntiAddictionCallback antiAddictionCallback )
	{
		this.authParams = authParams;
		this.antiAddictionCallback = antiAddictionCallback;
	}
}
