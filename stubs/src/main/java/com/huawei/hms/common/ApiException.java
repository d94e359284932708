// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
// A failed call, with its HMS status code.
package com.huawei.hms.common;

public class ApiException extends Exception
{
	private final int statusCode;


	public ApiException( int statusCode, String message )
	{
		super( statusCode + ": " + message );
		this.statusCode = statusCode;
	}


	public int getStatusCode()
	{
		return statusCode;
	}
}
