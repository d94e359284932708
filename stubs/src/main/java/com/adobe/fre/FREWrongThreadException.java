// Stand-in for the AIR runtime's Java side (com.adobe.fre): the runtime is not available here.
package com.adobe.fre;

/**
 * Thrown by the runtime when an FREObject is used outside the runtime's thread.
 */
public class FREWrongThreadException extends Exception
{
	public FREWrongThreadException()
	{
		super();
	}

	public FREWrongThreadException( String message )
	{
		super( message );
	}
}
