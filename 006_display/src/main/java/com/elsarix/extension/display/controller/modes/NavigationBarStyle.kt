package com.elsarix.extension.display.controller.modes

class NavigationBarStyle
{
	companion object
	{
		//	!! DO NOT CHANGE VALUES !!
		//	These map directly to the actionscript values
		
		const val UNSPECIFIED = -1
		// Only DARK gives dark icons. DEFAULT and LIGHT both give light icons.
		const val DEFAULT = 0
		const val LIGHT = 1
		const val DARK = 2
	}
}
