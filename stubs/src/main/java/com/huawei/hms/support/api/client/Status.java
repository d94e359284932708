// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
// A result status: 0 is success.
package com.huawei.hms.support.api.client;

public class Status
{
	private final int statusCode;
	private final String statusMessage;


	public Status( int statusCode, String statusMessage )
	{
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}


	public int getStatusCode()
	{
		return statusCode;
	}

	public String getStatusMessage()
	{
		return statusMessage;
	}
}
