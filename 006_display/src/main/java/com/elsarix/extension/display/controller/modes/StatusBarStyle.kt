package com.elsarix.extension.display.controller.modes

class StatusBarStyle
{
	companion object
	{
		//	!! DO NOT CHANGE VALUES !!
		//	These map directly to the actionscript values
		
		const val UNSPECIFIED = -1
		const val DEFAULT = 0
		// These are 3 and 4, not NavigationBarStyle's 1 and 2, so the two sets are not
		// interchangeable.
		const val LIGHT = 3
		const val DARK = 4
	}
}
