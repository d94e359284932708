// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
package com.google.android.gms.games;

public class AuthenticationResult
{
	private final boolean authenticated;


	AuthenticationResult( boolean authenticated )
	{
		this.authenticated = authenticated;
	}


	public boolean isAuthenticated()
	{
		return authenticated;
	}
}
