// Stand-in for Google Play services (com.google.android.gms): Play services and the Play Games server are not available here.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult>
{
	public void onComplete( Task<TResult> task );
}
