/*
 * Native function that asks the MemoryContext's controller to stop memory monitoring, mirroring
 * the start function; it ignores its arguments.
 */
package com.elsarix.extension.memory.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.memory.MemoryContext;

public class StopMonitoringMemoryFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] argv )
	{
		// Never assigned, so the caller always receives null.
		FREObject result = null;
		try
		{
			// Throws ClassCastException for any context that is not a MemoryContext, caught below.
			MemoryContext ctx = (MemoryContext)context;
			ctx.controller().stopMonitoringMemory();
		} 
		catch (Exception e) 
		{
			// Errors are only printed, so the caller gets null either way.
			e.printStackTrace();
		}
		return result;
	}

}
