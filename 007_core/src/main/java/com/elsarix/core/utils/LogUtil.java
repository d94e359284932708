package com.elsarix.core.utils;

import android.util.Log;

public class LogUtil
{

	/**
	 * The message is formatted with args only when args are given: messages may arrive already
	 * formatted and hold '%'.
	 */
	public static String format( String message, Object... args )
	{
		if ( args == null || args.length == 0 || message == null ) return message;
		try
		{
			return String.format( message, args );
		}
		catch ( Exception e )
		{
			return message;
		}
	}


	public static void d( String extensionId, String tag, String message, Object... args )
	{
		Log.d( extensionId + "::" + tag, String.valueOf( format( message, args ) ) );
	}


	public static void i( String extensionId, String tag, String message, Object... args )
	{
		Log.i( extensionId + "::" + tag, String.valueOf( format( message, args ) ) );
	}

}
