/*
 * Holds the event type string used for extension error events.
 */
package com.elsarix.extension.networkinfo.events;

public class ExtensionEvent 
{
	
	public static String ERROR						= "extension:error";

}
