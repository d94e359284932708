// Stand-in for the maker's developer-key check (com.elsarix.core.utils.VDK): the real check is not available here.
// It always refuses: no key is made for it and nothing passes it.
package com.elsarix.core.utils;

import android.app.Activity;

public class VDK
{
	/**
	 * Checks a developer key for an extension; this stand-in refuses every key.
	 */
	public static boolean v( Activity activity, String key, int extensionId )
	{
		return false;
	}
}
