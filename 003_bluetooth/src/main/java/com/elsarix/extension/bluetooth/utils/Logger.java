package com.elsarix.extension.bluetooth.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.bluetooth.BluetoothExtension;

public class Logger
{

    /**
     * Every message goes to LogUtil under BluetoothExtension.ID, with TAG naming the caller. The
     * message is formatted only when args are given: callers pass text that is already formatted
     * and may hold '%' (device names, exception messages).
     */
    public static void d( String TAG, String message, Object... args )
    {
        LogUtil.d( BluetoothExtension.ID, TAG, message, args );
    }

}
