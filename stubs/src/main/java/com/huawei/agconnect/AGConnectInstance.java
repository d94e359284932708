// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
// AppGallery Connect, set up for the app with its options.
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectInstance
{
	private static AGConnectInstance instance;

	private final Context context;
	private final AGConnectOptionsBuilder options;


	private AGConnectInstance( Context context, AGConnectOptionsBuilder options )
	{
		this.context = context.getApplicationContext();
		this.options = options;
	}


	public static synchronized void initialize( Context context, AGConnectOptionsBuilder builder )
	{
		instance = new AGConnectInstance( context, builder );
	}
}
