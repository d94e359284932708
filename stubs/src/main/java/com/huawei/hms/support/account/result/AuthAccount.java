// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
// A signed-in HUAWEI ID.
package com.huawei.hms.support.account.result;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthAccount
{
	private final String openId;
	private final String unionId;
	private final String displayName;
	private final String avatarUri;


	public AuthAccount( String openId, String unionId, String displayName, String avatarUri )
	{
		this.openId = openId;
		this.unionId = unionId;
		this.displayName = displayName;
		this.avatarUri = avatarUri;
	}


	public String getAvatarUriString()
	{
		return avatarUri;
	}

	public JSONObject toJsonObject() throws JSONException
	{
		JSONObject o = new JSONObject();
		o.putOpt( "openId", openId );
		o.putOpt( "unionId", unionId );
		o.putOpt( "displayName", displayName );
		o.putOpt( "avatarUri", avatarUri );
		return o;
	}
}
