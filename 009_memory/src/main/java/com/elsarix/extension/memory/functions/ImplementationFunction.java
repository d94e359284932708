/*
 * Native function that hands the value of MemoryContext.IMPLEMENTATION back to the caller as a
 * runtime object; it ignores its arguments.
 */
package com.elsarix.extension.memory.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.memory.MemoryContext;

public class ImplementationFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] argv )
	{
		// Stays null if newObject throws FREWrongThreadException, which is caught silently, so the
		// caller then receives null.
		FREObject result = null;
		try
		{
			result = FREObject.newObject( MemoryContext.IMPLEMENTATION );
		}
		catch (FREWrongThreadException e) 
		{
		}
		return result;
	}
}
