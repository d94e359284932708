/*
 * Starts Bluetooth device discovery through the context's adapter and returns whether it began.
 * The context is initialised before the support check, so the adapter field is prepared before it
 * is read. Found devices are reported later through ACTION_FOUND broadcasts rather than by this
 * call's result.
 */
package com.elsarix.extension.bluetooth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.utils.Errors;
import com.elsarix.extension.bluetooth.utils.Logger;

public class StartScanFunction
        implements FREFunction
{
    public static String TAG = BluetoothExtension.ID + "::" + StartScanFunction.class.getSimpleName();

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        Logger.d(TAG, "call");

        FREObject result = null;
        try
        {
            BluetoothContext ctx = ((BluetoothContext) context);
            ctx.initialise();

            if (BluetoothContext.isSupported())
            {
                // With the adapter switched off, discovery is not attempted, and false is returned
                // without any status event.
                if (ctx.adapter.isEnabled())
                {
                    Boolean success = ctx.adapter.startDiscovery();
                    result = FREObject.newObject(success);
                }
                else
                {
                    result = FREObject.newObject(false);
                }
            }
            else
            {
                ctx.dispatchStatusEventAsync("bluetooth:not:supported", "");
                result = FREObject.newObject(false);
            }
        } catch (Exception e)
        {
            Errors.handleException(context, e);
        }

        return result;
    }
}
