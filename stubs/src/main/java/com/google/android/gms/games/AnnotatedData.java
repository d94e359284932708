// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
// A loaded result.
package com.google.android.gms.games;

public class AnnotatedData<T>
{
	private final T data;


	public AnnotatedData( T data )
	{
		this.data = data;
	}


	public T get()
	{
		return data;
	}
}
