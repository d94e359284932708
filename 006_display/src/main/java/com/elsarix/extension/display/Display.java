/*
 * Holds this extension's version, implementation name and ID constants, plus the static context
 * that the Android entry points set.
 */
package com.elsarix.extension.display;

import com.elsarix.core.utils.IExtensionContext;

public class Display
{
    public final static String	VERSION			= "1.0";
    public final static String  IMPLEMENTATION  = "Android";

    public final static String  ID              = "com.elsarix.Display";

    public static IExtensionContext context;
}
