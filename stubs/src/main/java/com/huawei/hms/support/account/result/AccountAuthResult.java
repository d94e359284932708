// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
// The answer of the sign-in screen, as JSON: {"status":{"statusCode","statusMessage"},"account":{"openId","unionId","displayName","avatarUri"}}.
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthResult
{
	private Status status;
	private AuthAccount account;


	public AccountAuthResult()
	{
	}


	public AccountAuthResult fromJson( String json ) throws JSONException
	{
		JSONObject o = new JSONObject( json );
		JSONObject s = o.getJSONObject( "status" );
		status = new Status( s.getInt( "statusCode" ), s.optString( "statusMessage", null ) );
		JSONObject a = o.optJSONObject( "account" );
		account = ( a == null ) ? null : new AuthAccount( a.optString( "openId", null ), a.optString( "unionId", null ),
				a.optString( "displayName", null ), a.optString( "avatarUri", null ) );
		return this;
	}

	public Status getStatus()
	{
		return status;
	}

	public AuthAccount getAccount()
	{
		return account;
	}
}
