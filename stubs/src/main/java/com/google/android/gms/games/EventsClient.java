// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
// Events count what the code increments; they come into being with their first increment.
package com.google.android.gms.games;

import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventsClient
{
	private final GamesServer server;


	EventsClient( GamesServer server )
	{
		this.server = server;
	}


	public Task<AnnotatedData<EventBuffer>> load( boolean forceReload )
	{
		return new Task<AnnotatedData<EventBuffer>>( () -> {
			server.checkSignedIn();
			List<Event> events = new ArrayList<Event>();
			for ( Map.Entry<String, Long> e : server.events.entrySet() ) events.add( new Event( e.getKey(), e.getValue() ) );
			return new AnnotatedData<EventBuffer>( new EventBuffer( events ) );
		} );
	}

	/**
	 * Dropped when signed out.
	 */
	public void increment( String eventId, int incrementAmount )
	{
		if ( !server.signedIn ) return;
		Long value = server.events.get( eventId );
		server.events.put( eventId, ( value == null ? 0 : value ) + incrementAmount );
	}
}
