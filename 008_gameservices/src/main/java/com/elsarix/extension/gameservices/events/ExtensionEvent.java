/*
 * Holds the event type string for general extension errors.
 */
package com.elsarix.extension.gameservices.events;

public class ExtensionEvent
{

    public static String ERROR             = "extension:error";


}
