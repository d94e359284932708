/*
 * Settings read by BrowserView.openWithUrl: toolbar colours and animation codes. animationIn
 * defaults to SLIDE_LEFT and animationOut to SLIDE_RIGHT, and codes outside 0 to 3 act like
 * SLIDE_LEFT.
 */
package com.elsarix.extension.nativewebview.controller.browser;

public class BrowserViewOptions
{

    public int primaryColour;

    public int secondaryColour;


    public int animationIn = SLIDE_LEFT;

    public int animationOut = SLIDE_RIGHT;



    //
    // Animation values
    public static final int SLIDE_LEFT = 0;
    public static final int SLIDE_RIGHT = 1;
    public static final int SLIDE_BOTTOM = 2;
    public static final int SLIDE_TOP = 3;



    @Override
    public String toString()
    {
        // Used in openWithUrl's log line; the colours are left out.
        return String.format( "[in: %d, out: %d]", animationIn, animationOut );
    }
}
