/*
 * Keys that setLayoutMode turns into window cutout modes. Any unmatched string gets the platform
 * default.
 */
package com.elsarix.extension.display.controller.modes

class LayoutMode
{
	companion object {
	
		const val CUTOUT_DEFAULT:String = "cutout_default"
		const val CUTOUT_SHORT_EDGES:String = "cutout_short_edges"
		const val CUTOUT_NEVER:String = "cutout_never"
		const val CUTOUT_ALWAYS:String = "cutout_always"
	
	}
}
