package com.elsarix.extension.display.utils;

import com.elsarix.core.utils.LogUtil;

public class Logger
{

    /**
     * Every message goes to LogUtil under "com.elsarix.Display", with TAG naming the caller.
     */
    public static void d( String TAG, String message, Object... args )
    {
        LogUtil.d( "com.elsarix.Display", TAG, message, args );
    }


    public static void i( String TAG, String message, Object... args )
    {
        LogUtil.i( "com.elsarix.Display", TAG, message, args );
    }

}
