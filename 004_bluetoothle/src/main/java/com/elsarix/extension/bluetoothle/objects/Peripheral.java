/*
 * Wraps one Android Bluetooth LE device as a GATT client. It sends connect, discovery, read, write
 * and notification requests, and turns the platform's asynchronous callbacks into named events
 * dispatched through the extension context. Connect, disconnect and service discovery are posted
 * to the activity's UI thread, while reads, writes and subscriptions call the GATT client directly
 * on the caller's thread. The public state field is set to connecting by connect() and afterwards
 * only by onConnectionStateChange. Characteristic lookups search the services held by gatt, so
 * they find nothing until a discoverServices call has completed successfully.
 */
package com.elsarix.extension.bluetoothle.objects;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Base64;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.bluetoothle.events.CharacteristicEvent;
import com.elsarix.extension.bluetoothle.events.PeripheralEvent;
import com.elsarix.extension.bluetoothle.utils.Logger;

import java.util.List;
import java.util.UUID;

/**
 * Each instance passes itself as the callback to its own connectGatt call, so the callback methods
 * below report on this one device only.
 */
public class Peripheral extends BluetoothGattCallback
{
    public final static String TAG = Peripheral.class.getSimpleName();

    //
    //  States
    public final static int STATE_DISCONNECTED = 0;
    public final static int STATE_CONNECTING = 1;
    public final static int STATE_CONNECTED = 2;
    /**
     * connect() acts only while this is disconnected, so a second connect() while a connection is
     * pending returns false.
     */
    public int state = STATE_DISCONNECTED;

    //
    //  Device properties
    public int identifier;
    public int rssi;
    /**
     * Must be set before connect(); while it is null, connect() returns false and dispatches
     * nothing.
     */
    public BluetoothDevice device = null;
    public BluetoothGatt gatt = null;

    //
    //  Flags
    private boolean _servicesDiscovered = false;

    /**
     * The context supplies the activity used for UI-thread posting and the dispatcher that
     * receives every event sent from this class.
     */
    public Peripheral (IExtensionContext extContext)
    {
        this._extContext = extContext;
    }

    public void dispose ()
    {

    }

    //
    //  Connections
    public boolean connect ()
    {
        // True means only that the connection request was queued; the link being up is reported
        // later as peripheral:connect. A null device or a state other than disconnected gives
        // false with no event.
        Logger.d(TAG, "connect()");
        if (device != null && state == STATE_DISCONNECTED)
        {
            state = STATE_CONNECTING;
            Logger.d(TAG, "device.connectGatt()");
            _extContext.getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run ()
                {
                    // connectGatt runs later on the UI thread, so gatt can still be null right
                    // after connect() returns true. Calls made in that gap return false. The false
                    // argument asks for a direct connection rather than auto-connect. The client
                    // of an earlier connection is closed first, so its slot is freed.
                    if (gatt != null) gatt.close();
                    gatt = device.connectGatt(_extContext.getActivity(), false, Peripheral.this);
                }
            });
            return true;
        }
        return false;
    }

    public boolean disconnect ()
    {
        // Only asks the link to drop and keeps gatt open; it is closed by the next connect()
        // before a new client is made. The outcome arrives as peripheral:disconnect from
        // onConnectionStateChange.
        Logger.d(TAG, "disconnect()");
        if (gatt != null)
        {
            _extContext.getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run ()
                {
                    gatt.disconnect();
                }
            });
            return true;
        }
        return false;
    }

    //
    //  Discovery
    public boolean discoverServices (final UUID[] serviceUUIDs)
    {
        // The serviceUUIDs argument is not passed on, so every service on the device is
        // discovered. Completion is reported only through onServicesDiscovered.
        Logger.d(TAG, "discoverServices()");
        if (gatt != null)
        {
            // Clearing the flag before posting makes discoverCharacteristics return false until
            // onServicesDiscovered succeeds again, so results from an earlier discovery are not
            // replayed during a new one.
            _servicesDiscovered = false;
            _extContext.getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run ()
                {
                    gatt.discoverServices();
                }
            });
            return true;
        }
        return false;
    }

    public boolean discoverCharacteristics (UUID serviceUUID, UUID[] characteristicUUIDs)
    {
        // Android fills in characteristics during service discovery, so this re-sends the
        // peripheral's current data under a different event name. The characteristicUUIDs argument
        // is not used.
        Logger.d(TAG, "discoverCharacteristics( %s )", serviceUUID);
        if (gatt != null && _servicesDiscovered)
        {
            //  Services are already discovered so just pass the information back again.
            _extContext.dispatchEvent(
                    "peripheral:discovercharacteristics",
                    PeripheralEvent.formatForEvent(this)
            );
            return true;
        }
        return false;
    }

    public boolean readValueForCharacteristic (UUID characteristicUUID)
    {
        // The value arrives later through onCharacteristicRead. False means gatt is null, the UUID
        // was not found, or the platform did not accept the request.
        Logger.d(TAG, "readValueForCharacteristic( %s )", characteristicUUID);

        if (gatt != null)
        {
            // Searches every discovered service and keeps the first match, so a UUID present in
            // two services resolves to the one listed first.
            BluetoothGattCharacteristic characteristic = characteristicByUuid(characteristicUUID);
            if (characteristic != null)
            {
                return gatt.readCharacteristic(characteristic);
            }
        }

        return false;
    }

    public boolean writeValueForCharacteristic (UUID characteristicUUID, byte[] value)
    {
        Logger.d(TAG, "writeValueForCharacteristic( %s )", characteristicUUID);

        if (gatt != null)
        {
            BluetoothGattCharacteristic characteristic = characteristicByUuid(characteristicUUID);
            if (characteristic != null)
            {
                // The bytes are stored on the characteristic object held by gatt before the write
                // is queued. The peripheral's reply arrives in onCharacteristicWrite.
                characteristic.setValue(value);
                return gatt.writeCharacteristic(characteristic);
            }
        }

        return false;
    }

    public boolean subscribeToCharacteristic (UUID characteristicUUID)
    {
        Logger.d(TAG, "subscribeToCharacteristic( %s )", characteristicUUID);

        if (gatt != null)
        {
            BluetoothGattCharacteristic characteristic = characteristicByUuid(characteristicUUID);
            if (characteristic != null)
            {
                boolean success = false;
                // Enabling notification locally only routes incoming notifications to
                // onCharacteristicChanged. The peripheral starts sending them only after its
                // client configuration descriptor is written below.
                if (gatt.setCharacteristicNotification(characteristic, true))
                {
                    //  Client characteristic configuration descriptor
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(Characteristic.CLIENT_CONFIGURATION_UUID);
                    // If the characteristic has no configuration descriptor, success stays false
                    // and the error event is sent, even though notification was already enabled
                    // locally.
                    if (descriptor != null)
                    {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        // Success here means only that the descriptor write was accepted for
                        // sending. The peripheral's answer arrives in onDescriptorWrite, which
                        // only logs it.
                        success = gatt.writeDescriptor(descriptor);
                    }
                }
                // The event is dispatched right away with the return value, before the peripheral
                // has confirmed anything.
                if (success)
                {
                    _extContext.dispatchEvent(
                            "characteristic:subscribe",
                            CharacteristicEvent.formatForEvent(this, Characteristic.fromGattCharacteristic(characteristic))
                    );
                }
                else
                {
                    _extContext.dispatchEvent(
                            "characteristic:subscribe:error",
                            CharacteristicEvent.formatForEvent(this, Characteristic.fromGattCharacteristic(characteristic), "Error subscribing", 0)
                    );
                }
                return success;
            }
        }
        return false;
    }

    public boolean unsubscribeToCharacteristic (UUID characteristicUUID)
    {
        Logger.d(TAG, "unsubscribeToCharacteristic( %s )", characteristicUUID);

        if (gatt != null)
        {
            BluetoothGattCharacteristic characteristic = characteristicByUuid(characteristicUUID);
            if (characteristic != null)
            {
                boolean success = false;
                // Mirrors subscribe: notification is disabled locally first, then the descriptor
                // write asks the peripheral to stop sending.
                if (gatt.setCharacteristicNotification(characteristic, false))
                {
                    //  Client characteristic configuration descriptor
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(Characteristic.CLIENT_CONFIGURATION_UUID);
                    if (descriptor != null)
                    {
                        descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                        success = gatt.writeDescriptor(descriptor);
                    }
                }
                if (success)
                {
                    _extContext.dispatchEvent(
                            "characteristic:unsubscribe",
                            CharacteristicEvent.formatForEvent(this, Characteristic.fromGattCharacteristic(characteristic))
                    );
                }
                else
                {
                    // Unsubscribe failures reuse the characteristic:subscribe:error event name,
                    // and only the message text tells them apart from subscribe failures.
                    _extContext.dispatchEvent(
                            "characteristic:subscribe:error",
                            CharacteristicEvent.formatForEvent(this, Characteristic.fromGattCharacteristic(characteristic), "Error unsubscribing", 0)
                    );
                }
                return success;
            }
        }
        return false;
    }

    //
    //  Private utilities

    private BluetoothGattCharacteristic characteristicByUuid (UUID characteristicUUID)
    {
        BluetoothGattCharacteristic res = null;
        if (gatt != null)
        {
            // Returns the services from the last discovery. Before any discovery the list is
            // empty, so the loop finds nothing and null is returned.
            List<BluetoothGattService> services = gatt.getServices();
            for (BluetoothGattService service : services)
            {
                res = characteristicByUuid(service, characteristicUUID);
                if (res != null)
                {
                    break;
                }
            }
        }
        return res;
    }

    private BluetoothGattCharacteristic characteristicByUuid (BluetoothGattService service, UUID characteristicUUID)
    {
        // A null service gives null, so the caller's loop simply moves on to the next service.
        if (service != null)
        {
            return service.getCharacteristic(characteristicUUID);
        }
        return null;
    }


    //
    //  BluetoothGattCallback
    //

    @Override
    @SuppressLint("NewApi")
    public void onConnectionStateChange (BluetoothGatt gatt, int status, int newState)
    {
        Logger.d(TAG, "onConnectionStateChange( %s, %d, %d )", "", status, newState);
        // Every newState other than connected, including transitional ones, is treated as
        // disconnected and fires peripheral:disconnect. Status is only logged, so a failed
        // connection attempt also appears as a disconnect.
        switch (newState)
        {
            case BluetoothProfile.STATE_CONNECTED:
                state = STATE_CONNECTED;
                _extContext.dispatchEvent(
                        "peripheral:connect",
                        PeripheralEvent.formatForEvent(this)
                );
                break;

            case BluetoothProfile.STATE_DISCONNECTED:
            default:
                state = STATE_DISCONNECTED;
                _extContext.dispatchEvent(
                        "peripheral:disconnect",
                        PeripheralEvent.formatForEvent(this)
                );
                break;
        }
    }

    @Override
    public void onServicesDiscovered (BluetoothGatt gatt, int status)
    {
        Logger.d(TAG, "onServicesDiscovered( %s, %d )", "", status);
        // A failed discovery dispatches no event and leaves the flag false, so a caller waiting
        // for peripheral:discoverservices hears nothing.
        if (status == BluetoothGatt.GATT_SUCCESS)
        {
            _servicesDiscovered = true;

            _extContext.dispatchEvent(
                    "peripheral:discoverservices",
                    PeripheralEvent.formatForEvent(this)
            );
        }
    }

    @Override
    public void onCharacteristicRead (BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {
        Logger.d(TAG, "onCharacteristicRead()");
        // A successful read reuses characteristic:update, the same name onCharacteristicChanged
        // uses for notifications, so listeners cannot tell a read reply from a notification by
        // event name.
        if (status == BluetoothGatt.GATT_SUCCESS)
        {
            _extContext.dispatchEvent(
                    "characteristic:update",
                    CharacteristicEvent.formatForEvent(this, Characteristic.fromGattCharacteristic(characteristic))
            );
        }
        else
        {
            _extContext.dispatchEvent(
                    "characteristic:update:error",
                    CharacteristicEvent.formatForEvent(this, Characteristic.fromGattCharacteristic(characteristic), "Read characteristic failed", 0)
            );
        }
    }

    @Override
    public void onCharacteristicWrite (BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {
        Logger.d(TAG, "onCharacteristicWrite()");
        if (status == BluetoothGatt.GATT_SUCCESS)
        {
            _extContext.dispatchEvent(
                    "characteristic:write:success",
                    CharacteristicEvent.formatForEvent(this, Characteristic.fromGattCharacteristic(characteristic))
            );
        }
        else
        {
            _extContext.dispatchEvent(
                    "characteristic:write:error",
                    CharacteristicEvent.formatForEvent(this, Characteristic.fromGattCharacteristic(characteristic), "Write characteristic failed", 0)
            );
        }
    }

    @Override
    public void onCharacteristicChanged (BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
    {
        Logger.d(TAG, "onCharacteristicChanged()");
        // new String decodes the raw bytes with the platform default charset and is used only for
        // logging; the Base64 line below shows the exact bytes.
        Logger.d(TAG, "onCharacteristicChanged():: value=%s", new String(characteristic.getValue()));
        Logger.d(TAG, "onCharacteristicChanged():: data=%s", Base64.encodeToString(characteristic.getValue(), Base64.NO_WRAP));
        // Every notification is forwarded as characteristic:update, whether or not a read is
        // pending.
        _extContext.dispatchEvent(
                "characteristic:update",
                CharacteristicEvent.formatForEvent(this, Characteristic.fromGattCharacteristic(characteristic))
        );
    }

    @Override
    public void onDescriptorRead (BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
    {
        Logger.d(TAG, "onDescriptorRead()");
    }

    @Override
    public void onDescriptorWrite (BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
    {
        Logger.d(TAG, "onDescriptorWrite()");
    }

    @Override
    public void onReliableWriteCompleted (BluetoothGatt gatt, int status)
    {
        Logger.d(TAG, "onReliableWriteCompleted()");
    }

    /**
     * The reported value is only logged and is not copied into the rssi field.
     */
    @Override
    public void onReadRemoteRssi (BluetoothGatt gatt, int rssi, int status)
    {
        Logger.d(TAG, "onReadRemoteRssi()");
    }

    @Override
    public void onMtuChanged (BluetoothGatt gatt, int mtu, int status)
    {
        Logger.d(TAG, "onMtuChanged()");
    }

    /**
     * Maps the three state constants to lowercase names; any other value, such as a negative
     * number, gives "unknown".
     */
    public static String stateToString (int state)
    {
        switch (state)
        {
            case STATE_CONNECTING:
                return "connecting";

            case STATE_CONNECTED:
                return "connected";

            case STATE_DISCONNECTED:
                return "disconnected";

            default:
                return "unknown";
        }
    }


    //
    //  Private properties

    private IExtensionContext _extContext;
}
