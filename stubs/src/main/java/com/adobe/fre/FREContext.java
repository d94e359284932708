// Stand-in for the AIR runtime's Java side (com.adobe.fre): the runtime is not available here.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AIRRuntime;

import java.util.Map;

/**
 * An extension context: maps function names to functions and sends status events to ActionScript.
 */
public abstract class FREContext
{
	public FREContext()
	{
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	/**
	 * The activity the host runs the application in.
	 */
	public Activity getActivity()
	{
		return AIRRuntime.activity();
	}

	/**
	 * Queues a status event for ActionScript; may be called from any thread.
	 */
	public void dispatchStatusEventAsync( String code, String level )
	{
		AIRRuntime.dispatch( this, code, level );
	}
}
