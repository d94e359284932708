/*
 * Native function that asks the MemoryContext's controller to start memory monitoring; it ignores
 * its arguments and returns nothing.
 */
package com.elsarix.extension.memory.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.memory.MemoryContext;

public class StartMonitoringMemoryFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] argv )
	{
		// Never assigned, so the caller always receives null.
		FREObject result = null;
		try
		{
			// Throws ClassCastException unless the runtime passed a MemoryContext; the catch below
			// handles it.
			MemoryContext ctx = (MemoryContext)context;
			ctx.controller().startMonitoringMemory();
		} 
		catch (Exception e) 
		{
			// Any failure, including the cast, is printed and not rethrown.
			e.printStackTrace();
		}
		return result;
	}

}
