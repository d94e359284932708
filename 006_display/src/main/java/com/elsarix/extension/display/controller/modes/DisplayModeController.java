package com.elsarix.extension.display.controller.modes;

import com.elsarix.core.IActivityStateListener;

/***
 *  Handle the controlling of changing display modes
 */
public interface DisplayModeController extends IActivityStateListener
{

    /***
     *  Set the display mode and layout mode
     *
     * @param displayMode       The display mode
     * @param layoutMode        The layout mode
     * @return                  Set correctly
     */
    boolean setDisplayMode(String displayMode, String layoutMode);


    /***
     *  set the layout mode
     *
     * @param mode  The layout mode
     * @return      Set correctly
     */
    boolean setLayoutMode( String mode );

    /**
     * Both style ints are passed through unchanged from the matching FRE functions.
     */
    boolean setStatusBarStyle( int style );

    boolean setNavigationBarStyle( int style );

    String userInterfaceStyle();

}
