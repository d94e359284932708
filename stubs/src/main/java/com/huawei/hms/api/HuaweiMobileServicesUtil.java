// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil
{
	private static Application application;


	public static void setApplication( Application app )
	{
		application = app;
	}
}
