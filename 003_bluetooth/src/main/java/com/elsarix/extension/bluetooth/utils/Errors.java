package com.elsarix.extension.bluetooth.utils;

import com.adobe.fre.FREContext;
import com.elsarix.core.utils.FREUtils;

public class Errors
{

    /**
     * The only overload: BluetoothContext is both an FREContext and an IExtensionContext, so a
     * second one would make BluetoothHelper's call ambiguous.
     */
    public static void handleException( FREContext context, Throwable e )
    {
        FREUtils.handleException( context, e );
    }

}
