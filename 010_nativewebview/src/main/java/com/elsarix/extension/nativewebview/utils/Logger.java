/*
 * Forwards debug and info messages to LogUtil, passing the web view extension's ID along with the
 * caller's tag, format and arguments.
 */
package com.elsarix.extension.nativewebview.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.nativewebview.NativeWebViewExtension;

public class Logger
{

    public static void d( String TAG, String message, Object... args )
    {
        LogUtil.d( NativeWebViewExtension.ID, TAG, message, args );
    }


    public static void i( String TAG, String message, Object... args )
    {
        LogUtil.i( NativeWebViewExtension.ID, TAG, message, args );
    }

}
