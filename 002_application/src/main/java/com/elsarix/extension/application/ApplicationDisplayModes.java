/*
 * Holds the mode strings that setDisplayMode compares its argument against; the three
 * ui:navigation values are also sent as payloads of navigation-change events.
 */
package com.elsarix.extension.application;

public class ApplicationDisplayModes {

	public static String NORMAL                     = "normal";
	public static String FULLSCREEN                 = "fullscreen";
    public static String UI_NAVIGATION_HIDE         = "ui:navigation:hide";
    public static String UI_NAVIGATION_LOW_PROFILE  = "ui:navigation:lowprofile";
    public static String UI_NAVIGATION_VISIBLE      = "ui:navigation:visible";

}
