/*
 * Entry point the AIR runtime uses to create and release the memory extension's native context,
 * which is kept in a public static field for other code to read.
 */
package com.elsarix.extension.memory;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class MemoryExtension implements FREExtension
{
	//
	// Static variables
	//

	public static String		ID							= "com.elsarix.Memory";
	/**
	 * Null until createContext runs, and set back to null by dispose.
	 */
	public static FREContext	context						= null;
	
	//
	// Constructor
	//
	
	public MemoryExtension()
	{
		
	}
	
	//
	// FRE implementation
	//

	@Override
	public FREContext createContext( String contextType )
	{
		// Each call overwrites the field, so it holds the most recently created context.
		context = new MemoryContext();
		return context;
	}
	
	@Override
	public void dispose()
	{
		// Code reading the field after this sees null.
		context = null;
	}
	

	@Override
	public void initialize()
	{
	}
	
}
