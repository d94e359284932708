/*
 * Turns Android discovery broadcasts into status events on the extension's shared context. The
 * action of each received intent is logged and compared against three actions. A found device is
 * serialised together with its class by BluetoothHelper.deviceToXML and sent as the event's level,
 * while discovery start and finish send empty levels. Any other action is ignored.
 */
package com.elsarix.extension.bluetooth.receivers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.BluetoothHelper;

import java.util.Locale;

public class BluetoothDiscoveryReceiver
extends BroadcastReceiver
{
	public static String TAG = BluetoothExtension.ID + "::" + BluetoothDiscoveryReceiver.class.getSimpleName();

    @Override
    public void onReceive( Context context, Intent intent )
    {
        Log.d( TAG, String.format( Locale.UK, "%s", intent.getAction() ) );

        // Get the extension context
        BluetoothContext ctx = BluetoothExtension.context;

        String action = intent.getAction();
        // When discovery finds a device
        if (BluetoothDevice.ACTION_FOUND.equals( action ))
        {
            // Get the BluetoothDevice object from the Intent
            BluetoothDevice device = intent.getParcelableExtra( BluetoothDevice.EXTRA_DEVICE );

            // Get the class of the device
            BluetoothClass devClass = intent.getParcelableExtra( BluetoothDevice.EXTRA_CLASS );

			// The device class is read from its own extra and passed alongside the device, so the
			// XML can include both.
			ctx.dispatchStatusEventAsync( "bluetooth:device:found", BluetoothHelper.deviceToXML( device, devClass ) );
        }
        else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals( action ))
        {
			ctx.dispatchStatusEventAsync( "bluetooth:discovery:started", "" );
        }
        else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals( action ))
        {
            ctx.dispatchStatusEventAsync( "bluetooth:discovery:finished", "" );
        }
    }
}
