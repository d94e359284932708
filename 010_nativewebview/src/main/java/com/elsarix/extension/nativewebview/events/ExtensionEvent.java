package com.elsarix.extension.nativewebview.events;

/**
 * The ExtensionEvent class lists the constants for all events used throughout the extension
 * These values correspond to publicly dispatched events from the extension
 */
public class ExtensionEvent
{
    
	/**
	 * Dispatched when there is an error in the native extension 
	 */
    public static String ERROR      = "extension:error";
    
}
