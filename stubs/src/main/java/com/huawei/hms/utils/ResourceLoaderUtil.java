// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil
{
	private static Context context;


	public static void setmContext( Context c )
	{
		context = c;
	}
}
