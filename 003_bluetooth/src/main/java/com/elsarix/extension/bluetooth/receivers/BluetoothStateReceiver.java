/*
 * Maps Android broadcasts for adapter state, scan mode, bond state and ACL disconnects onto status
 * events on the shared extension context. Integer extras are converted to strings by
 * BluetoothHelper before dispatch, and a bonded device is serialised with deviceToXML. Actions
 * that the chain does not match are dropped.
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

public class BluetoothStateReceiver
extends BroadcastReceiver
{
	public static String TAG = BluetoothExtension.ID + "::" + BluetoothStateReceiver.class.getSimpleName();

	@Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        Log.d( TAG, String.format( Locale.UK, "%s", action ) );

        // Get the extension context
        BluetoothContext ctx = BluetoothExtension.context;

        // When the state changes
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals( action ))
        {
            // A missing state extra defaults to BluetoothAdapter.ERROR, which is passed to
            // getStateString like any other value.
            int state = intent.getIntExtra( BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR );
            String result = BluetoothHelper.getStateString( state );
			ctx.dispatchStatusEventAsync( "bluetooth:state:changed", result );

        }
        else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals( action ))
        {
            // A scan-mode change likewise defaults to ERROR when the extra is absent.
            int scanMode = intent.getIntExtra( BluetoothAdapter.EXTRA_SCAN_MODE, BluetoothAdapter.ERROR );
            String result = BluetoothHelper.getScanModeString( scanMode );
			ctx.dispatchStatusEventAsync( "bluetooth:scan:mode:changed", result );
        }
        else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals( action ))
        {
            // A missing bond extra reads -1 and falls to the default branch, as does BOND_NONE, so
            // only the bonding and bonded states produce events.
            int state = intent.getIntExtra( BluetoothDevice.EXTRA_BOND_STATE, -1 );
            switch (state)
            {
                case BluetoothDevice.BOND_BONDING:
				{
                    // Bonding...
                    ctx.dispatchStatusEventAsync( "bluetooth:device:bonding", "" );
				}
                break;

                case BluetoothDevice.BOND_BONDED:
                {
                    // Bonded...
					// Get the BluetoothDevice object from the Intent
					BluetoothDevice device = intent.getParcelableExtra( BluetoothDevice.EXTRA_DEVICE );
					// Get the class of the device
					BluetoothClass devClass = intent.getParcelableExtra( BluetoothDevice.EXTRA_CLASS );
					ctx.dispatchStatusEventAsync( "bluetooth:device:bonded", BluetoothHelper.deviceToXML( device, devClass ) );
                }
                break;

                default:
                    break;

            }
        }
        else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals( action ))
        {
            // The disconnect-request and disconnect events carry an empty level, so listeners
            // learn that some device changed but not which one.
            ctx.dispatchStatusEventAsync( "bluetooth:device:disconnect:requested", "" );
        }
        else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals( action ))
        {
            ctx.dispatchStatusEventAsync( "bluetooth:device:disconnected", "" );
        }
    }


}
