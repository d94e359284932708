/*
 * Names the status event that is sent when the system UI visibility changes.
 */
package com.elsarix.extension.application.events;

public class ApplicationEvents {

	public static String UI_NAVIGATION_CHANGED     = "ui:navigation:changed";

}
