package com.elsarix.extension.display.controller.modes

/**
 * String values for the mode argument of setDisplayMode. They are matched by exact string
 * equality.
 */
class DisplayMode
{
	companion object {
	
		const val DEFAULT:String = "default"
	
		/**
		 * The status bar and navigation bar are visible
		 */
		const val NORMAL:String = "normal"
	
		/**
		 * The system bars are hidden, can be revealed transiently by swipe
		 */
		const val IMMERSIVE:String = "immersive"
	
		/**
		 * The status bar is hidden, the navigation bar is visible
		 */
		const val FULLSCREEN: String = "fullscreen"
		
		/**
		 * These equal LayoutMode's strings, so either set can be passed to setLayoutMode.
		 */
		const val CUTOUT_DEFAULT:String = "cutout_default"
		const val CUTOUT_SHORT_EDGES:String = "cutout_short_edges"
		const val CUTOUT_NEVER:String = "cutout_never"
		const val CUTOUT_ALWAYS:String = "cutout_always"
	
	}
}
