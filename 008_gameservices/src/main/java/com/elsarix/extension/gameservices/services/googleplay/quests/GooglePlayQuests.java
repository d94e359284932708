/*
 * Exposes Google Play Games events to the extension while declaring every quest operation
 * unsupported. isSupported, displayUI, loadQuests, accept, claim and listenForCompletion only log
 * and return false. loadEvents fetches the event list asynchronously, converts each entry and
 * reports the outcome through the extension context as a success or an error event. incrementEvent
 * submits an increment without waiting for a result. The context is held from construction on and
 * never cleared, since dispose does nothing, and onActivityResult turns the quests UI request code
 * into a closed event.
 */
package com.elsarix.extension.gameservices.services.googleplay.quests;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.events.PlayerEventEvent;
import com.elsarix.extension.gameservices.objects.PlayerEvent;
import com.elsarix.extension.gameservices.services.IQuests;
import com.elsarix.extension.gameservices.services.googleplay.GooglePlayGameServiceUtils;
import com.elsarix.extension.gameservices.utils.Logger;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Iterator;

public class GooglePlayQuests
	extends ActivityStateListener
	implements IQuests
{

	private final IExtensionContext _extContext;
	
	public GooglePlayQuests(IExtensionContext extensionContext)
	{
		_extContext = extensionContext;
	}
	
	
	public void dispose( )
	{
	}
	
	
	
	/**
	 * Generic TAG for logging
	 */
	public static final String TAG = GooglePlayQuests.class.getSimpleName();


	public boolean isSupported()
	{
		return false;
	}


	/**
	 * Request code that onActivityResult maps to the quests-UI-closed event.
	 */
	public static final int RC_DISPLAY_QUESTS_UI = 98560021;


	@Override
	public void initialise( )
	{
		Logger.d( TAG, "initialise()" );
	}


	@Override
	public boolean displayUI()
	{
		Logger.d(TAG, "displayUI()");
		
		// False tells the caller that no quests UI was shown.
		return false;
	}


	@Override
	public boolean loadQuests(boolean forceReload)
	{
		Logger.d(TAG, "loadQuests( %b )", forceReload);

		return false;
	}



	@Override
	public boolean accept(String questId)
	{
		Logger.d( TAG, "accept( %s )", questId );

		return false;
	}



	@Override
	public boolean claim(String questId, String milestoneId )
	{
		Logger.d( TAG, "claim( %s, %s )", questId, milestoneId );

		return false;
	}


	@Override
	public boolean listenForCompletion()
	{
		Logger.d( TAG, "listenForCompletion()" );
		
		return false;
	}


	@Override
	public boolean loadEvents(boolean forceReload)
	{
		Logger.d(TAG, "loadEvents( %b )", forceReload);

		if (!isSignedIn())
		{
			return false;
		}
		
		// The listener runs later, so this method's true return only means the load was started;
		// forceReload is passed straight to the client.
		PlayGames.getEventsClient( _extContext.getActivity() ).load( forceReload )
				.addOnCompleteListener( new OnCompleteListener<AnnotatedData<EventBuffer>>()
				{
					@Override
					public void onComplete(@NonNull Task<AnnotatedData<EventBuffer>> task)
					{
						try {
							// A failed task is reported with the task's own exception rather than
							// thrown.
							if (task.isSuccessful()) {
								ArrayList<PlayerEvent> events = new ArrayList<>();
								// Each Event is converted while the buffer is live, and the buffer
								// is released after the loop because its entries cannot be read
								// after release.
								EventBuffer eb = task.getResult().get();
								Iterator<Event> i = eb.iterator();
								while (i.hasNext()) {
									Event e = i.next();
									events.add( GooglePlayGameServiceUtils.fromEvent( e ) );
								}
								eb.release();
								_extContext.dispatchEvent( "events:load:success",
														   PlayerEventEvent.formatEventsForEvent( events ) );
							}
							else
							{
								_extContext.dispatchEvent( "events:load:error", GooglePlayGameServiceUtils.formatErrorForEvent(task.getException() ) );
							}
						} catch (Exception ex) {
							// Exceptions during conversion end in an error event; for example a
							// null buffer fails at the iterator call and is reported here.
							_extContext.dispatchEvent( "events:load:error", GooglePlayGameServiceUtils.formatErrorForEvent( ex ) );
						}
					}
				} );

		return true;
	}


	@Override
	public boolean incrementEvent(String eventId, int amount )
	{
		Logger.d( TAG, "incrementEvent( %s, %d )", eventId, amount );

		if (!isSignedIn())
		{
			return false;
		}
		
		// The returned task is not observed, so true only means the increment was submitted, not
		// that it was recorded.
		PlayGames.getEventsClient( _extContext.getActivity() ).increment( eventId, amount );
		
		return true;
	}
	
	
	
	// Helpers
	///////////////////////////////////////////////////////////
	
	private boolean isSignedIn( )
	{
		return true;
	}


	/**
	 * Activity result callback
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case RC_DISPLAY_QUESTS_UI:
				// The payload is an empty string; resultCode and data are not examined.
				_extContext.dispatchEvent( "quests:ui:closed", "" );
				break;
		}
	}

}
