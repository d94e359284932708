// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
// The options of AppGallery Connect, read from the app's agconnect-services.json.
package com.huawei.agconnect;

import java.io.InputStream;

public class AGConnectOptionsBuilder
{
	InputStream input;


	public AGConnectOptionsBuilder setInputStream( InputStream input )
	{
		this.input = input;
		return this;
	}
}
