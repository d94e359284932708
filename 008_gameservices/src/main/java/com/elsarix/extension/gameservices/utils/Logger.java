package com.elsarix.extension.gameservices.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.gameservices.GameServices;

public class Logger
{

    /**
     * Every message goes to LogUtil under GameServices.ID, with TAG naming the caller. The
     * message is formatted only when args are given; surplus args are ignored.
     */
    public static void d( String TAG, String message, Object... args )
    {
        LogUtil.d( GameServices.ID, TAG, message, args );
    }

}
