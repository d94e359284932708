// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper
{
	private final AccountAuthParams params;


	public AccountAuthParamsHelper( AccountAuthParams params )
	{
		this.params = params;
	}


	public AccountAuthParams createParams()
	{
		return params;
	}
}
