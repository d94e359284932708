/*
 * Formats a Bundle for logs as "Bundle{ key=value; }" for each key, or a null bundle as "null".
 */
package com.elsarix.core.utils;

import android.os.Bundle;

public class DebugUtil
{

	public static String bundleToString( Bundle bundle )
	{
		if ( bundle == null ) return "null";
		StringBuilder s = new StringBuilder( "Bundle{" );
		for ( String key : bundle.keySet() )
		{
			s.append( " " ).append( key ).append( "=" ).append( bundle.get( key ) ).append( ";" );
		}
		return s.append( " }" ).toString();
	}

}
