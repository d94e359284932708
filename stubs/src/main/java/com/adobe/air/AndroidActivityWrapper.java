// Stand-in for the AIR runtime's Java side (com.adobe.air): the runtime is not available here.
package com.adobe.air;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The runtime's wrapper of the application's activity: it hands the activity's results and
 * lifecycle on to the listeners that extensions register ("Listner" is the runtime's spelling).
 */
public class AndroidActivityWrapper
{
	public enum ActivityState
	{
		STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED
	}


	private static final AndroidActivityWrapper instance = new AndroidActivityWrapper();

	final List<ActivityResultCallback> resultListeners = new CopyOnWriteArrayList<ActivityResultCallback>();
	final List<StateChangeCallback> stateListeners = new CopyOnWriteArrayList<StateChangeCallback>();


	private AndroidActivityWrapper()
	{
	}


	public static AndroidActivityWrapper GetAndroidActivityWrapper()
	{
		return instance;
	}


	public void addActivityResultListener( ActivityResultCallback callback )
	{
		if ( !resultListeners.contains( callback ) ) resultListeners.add( callback );
	}

	public void removeActivityResultListener( ActivityResultCallback callback )
	{
		resultListeners.remove( callback );
	}

	public void addActivityStateChangeListner( StateChangeCallback callback )
	{
		if ( !stateListeners.contains( callback ) ) stateListeners.add( callback );
	}

	public void removeActivityStateChangeListner( StateChangeCallback callback )
	{
		stateListeners.remove( callback );
	}
}
