// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
// Screen recording: only the listener type is used (the extension reports recording as unsupported).
package com.google.android.gms.games;

public class VideosClient
{
	public interface OnCaptureOverlayStateListener
	{
	}
}
