// Stand-in for Google Play services (com.google.android.gms): Play services and the Play Games server are not available here.
// A buffer of results: its entries are read before release().
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractDataBuffer<T> implements Iterable<T>
{
	private final List<T> entries;


	protected AbstractDataBuffer( List<T> entries )
	{
		this.entries = new ArrayList<T>( entries );
	}


	public int getCount()
	{
		return entries.size();
	}

	@Override
	public Iterator<T> iterator()
	{
		return entries.iterator();
	}

	public void release()
	{
		entries.clear();
	}
}
