package com.elsarix.extension.memory.events;

public class MemoryEvent 
{
	
	public static final String WARNING 		= "memory:warning";		// info = the trim level as an int (onLowMemory sends TRIM_MEMORY_COMPLETE)

}
