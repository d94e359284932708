// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
package com.google.android.gms.games.event;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class EventBuffer extends AbstractDataBuffer<Event>
{
	public EventBuffer( List<Event> events )
	{
		super( events );
	}
}
