// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
// An event and its count; events are known by the ids the code increments, so the name is the id.
package com.google.android.gms.games.event;

import android.net.Uri;

public class Event
{
	private final String eventId;
	private final long value;


	public Event( String eventId, long value )
	{
		this.eventId = eventId;
		this.value = value;
	}


	public String getEventId() { return eventId; }

	public String getName() { return eventId; }

	public String getDescription() { return ""; }

	public Uri getIconImageUri() { return null; }

	public long getValue() { return value; }

	public String getFormattedValue() { return String.valueOf( value ); }

	public boolean isVisible() { return true; }
}
