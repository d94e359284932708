/*
 * Asks the user to make this device discoverable to other Bluetooth devices. The arguments are a
 * boolean flag and a duration in seconds. When Bluetooth is supported, the context is initialised,
 * and a true flag starts the system discoverable request from the host activity with that
 * duration. The call then returns true; otherwise it sends a not-supported status event and
 * returns false, or returns null if an exception is caught.
 */
package com.elsarix.extension.bluetooth.functions;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.utils.Errors;
import com.elsarix.extension.bluetooth.utils.Logger;

public class SetDiscoverableFunction
        implements FREFunction
{
    public static String TAG = BluetoothExtension.ID + "::" + SetDiscoverableFunction.class.getSimpleName();

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        Logger.d(TAG, "call");

        FREObject result = null;
        try
        {
            Boolean discoverable = args[0].getAsBool();
            int seconds = args[1].getAsInt();

            if (BluetoothContext.isSupported())
            {
                BluetoothContext ctx = ((BluetoothContext) context);

                ctx.initialise();

                // A false flag starts nothing, since turning discoverability off is not requested
                // here, yet the call still returns true.
                if (discoverable)
                {
                    Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                    discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, seconds);
                    context.getActivity().startActivity(discoverableIntent);
                }

                result = FREObject.newObject(true);
            }
            else
            {
                context.dispatchStatusEventAsync("bluetooth:not:supported", "");
                result = FREObject.newObject(false);
            }
        } catch (Exception e)
        {
            Errors.handleException(context, e);
        }

        return result;
    }
}
