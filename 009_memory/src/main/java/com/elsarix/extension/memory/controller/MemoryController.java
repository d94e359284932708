/*
 * Forwards Android memory-pressure callbacks to an extension context. startMonitoringMemory
 * registers this object on the application context, each onTrimMemory sends MemoryEvent.WARNING
 * with the level as decimal text, and onLowMemory is reported as level TRIM_MEMORY_COMPLETE.
 * _registeredWith is non-null exactly while registered, so repeated start or stop calls do
 * nothing.
 */
package com.elsarix.extension.memory.controller;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.memory.events.MemoryEvent;

public class MemoryController implements ComponentCallbacks2
{
	
	public MemoryController( IExtensionContext extContext )
	{
		_extContext = extContext;
	}
	
	
	
	public void startMonitoringMemory()
	{
		if (_registeredWith == null)
		{
			// Kept so that the unregister call uses the same context the registration did.
			_registeredWith = _extContext.getActivity().getApplicationContext();
			_registeredWith.registerComponentCallbacks( this );
		}
	}
	
	
	
	public void stopMonitoringMemory()
	{
		if (_registeredWith != null)
		{
			_registeredWith.unregisterComponentCallbacks( this );
			_registeredWith = null;
		}
	}
	
	
	
	//
	// ComponentCallbacks2
	//
	
	@Override
	public void onTrimMemory( int level )
	{
		_extContext.dispatchEvent( MemoryEvent.WARNING, String.valueOf( level ) );
	}
	
	
	@Override
	public void onLowMemory()
	{
		onTrimMemory( ComponentCallbacks2.TRIM_MEMORY_COMPLETE );
	}
	
	
	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
	}
	
	
	
	private IExtensionContext		_extContext;
	private Context					_registeredWith		= null;

}
