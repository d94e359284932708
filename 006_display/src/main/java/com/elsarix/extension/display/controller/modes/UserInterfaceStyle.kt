/*
 * Strings that userInterfaceStyle() returns and that onResume sends with its change event.
 */
package com.elsarix.extension.display.controller.modes

class UserInterfaceStyle
{
	companion object
	{
		const val UNSPECIFIED:String = "unspecified"
		const val LIGHT:String = "light"
		const val DARK:String = "dark"
	}

}
