/*
 * Opens the system Bluetooth settings screen from the host activity and returns true when
 * Bluetooth is supported; otherwise it sends a not-supported status event and returns false. No
 * arguments are read, and an exception caught while starting the activity leaves the result null.
 */
package com.elsarix.extension.bluetooth.functions;

import android.content.Intent;
import android.provider.Settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.utils.Errors;
import com.elsarix.extension.bluetooth.utils.Logger;

public class ShowSettingsFunction
        implements FREFunction
{
    public static String TAG = BluetoothExtension.ID + "::" + ShowSettingsFunction.class.getSimpleName();

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        Logger.d(TAG, "call");

        FREObject result = null;
        try
        {
            if (BluetoothContext.isSupported())
            {
                Intent intentBluetooth = new Intent();
                intentBluetooth.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                // startActivity only launches the screen and returns at once, so true means the
                // request was made, not that any setting changed.
                context.getActivity().startActivity(intentBluetooth);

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
