/*
 * Android side of the memory extension's AIR context. It maps three function names to function
 * objects and owns at most one MemoryController, created on first use. It passes that controller's
 * events to ActionScript as asynchronous status events. dispose stops monitoring and drops the
 * controller, so a later controller() call builds a fresh, unregistered one.
 */
package com.elsarix.extension.memory;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.memory.controller.MemoryController;
import com.elsarix.extension.memory.functions.ImplementationFunction;
import com.elsarix.extension.memory.functions.StartMonitoringMemoryFunction;
import com.elsarix.extension.memory.functions.StopMonitoringMemoryFunction;

import java.util.HashMap;
import java.util.Map;

public class MemoryContext extends FREContext implements IExtensionContext
{
	//
	// Static variables
	//

	public static String		IMPLEMENTATION				= "Android";
	
	//
	// Constructor
	//
	
	public MemoryContext()
	{
	}
	
	//
	// FRE implementation
	//

	@Override
	public void dispose()
	{
		// The controller is registered on the application context, which outlives this context.
		// Without stopping here, trim callbacks would keep arriving after disposal; the
		// disposeStopsMonitoring test checks that none do.
		if (_controller != null)
		{
			_controller.stopMonitoringMemory();
			_controller = null;
		}
	}
	
	
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		
		functionMap.put( "implementation",			new ImplementationFunction() );
		functionMap.put( "startMonitoringMemory",	new StartMonitoringMemoryFunction() );
		functionMap.put( "stopMonitoringMemory",	new StopMonitoringMemoryFunction() );
		
		return functionMap;
	}
	
	
	public MemoryController controller()
	{
		if (_controller == null)
		{
			_controller = new MemoryController( this );
		}
		return _controller;
	}
	
	//
	// IExtensionContext
	//
	
	@Override
	public void dispatchEvent( String code, String data )
	{
		try
		{
			// Exceptions from the dispatch are caught and dropped, so onTrimMemory never sees
			// them.
			this.dispatchStatusEventAsync( code, data );
		}
		catch (Exception e)
		{
		}
	}
	
	
	private MemoryController _controller;
	
}
