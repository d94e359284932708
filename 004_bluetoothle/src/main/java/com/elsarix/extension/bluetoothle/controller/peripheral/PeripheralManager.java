/*
 * Runs the device as a BLE peripheral: it opens a GATT server, publishes services, advertises
 * their UUIDs, and passes client requests on to the app as events. initialise must run first,
 * because it opens _gattServer and every later server call uses it. Characteristic read and write
 * requests are stored in _requests by id and dispatched. The app answers them later through
 * respondToRequest, which finds the client in _connectedDevices. Writes to the client
 * configuration descriptor fill _subscribedDevices, and updateValue notifies those devices.
 * Advertising starts asynchronously: _advertiseCallback sets the state, raises events, and retries
 * once without the device name when the packet is too large.
 */
package com.elsarix.extension.bluetoothle.controller.peripheral;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;

import androidx.annotation.Nullable;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.bluetoothle.controller.BluetoothLEController;
import com.elsarix.extension.bluetoothle.events.PeripheralManagerEvent;
import com.elsarix.extension.bluetoothle.events.RequestEvent;
import com.elsarix.extension.bluetoothle.objects.Central;
import com.elsarix.extension.bluetoothle.objects.Characteristic;
import com.elsarix.extension.bluetoothle.objects.Request;
import com.elsarix.extension.bluetoothle.objects.Service;
import com.elsarix.extension.bluetoothle.utils.Errors;
import com.elsarix.extension.bluetoothle.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

@SuppressLint("NewApi")
public class PeripheralManager extends AdvertiseCallback
{
    public static final String TAG = PeripheralManager.class.getSimpleName();
    private IExtensionContext _extContext;
    private boolean _isAdvertising = false;

    private BluetoothAdapter _adapter;
    private BluetoothManager _manager;
    private BluetoothGattServer _gattServer;
    private ArrayList<Service> _services;
    /**
     * Filled and emptied only by onConnectionStateChange. respondToRequest needs a device in this
     * list to send its answer.
     */
    private ArrayList<BluetoothDevice> _connectedDevices;

    /**
     * Maps a characteristic UUID string to the devices that enabled updates through its client
     * configuration descriptor. updateValue looks it up with the same key format.
     */
    private HashMap<String, ArrayList<BluetoothDevice>> _subscribedDevices;
    /**
     * Keyed by the decimal string of the stack's request id. Entries stay after a response is
     * sent, and only dispose clears them.
     */
    private HashMap<String, Request> _requests;



    public PeripheralManager( IExtensionContext extensionContext )
    {
        _extContext = extensionContext;

        _services = new ArrayList<Service>();
        _connectedDevices = new ArrayList<BluetoothDevice>();
        _subscribedDevices = new HashMap<String, ArrayList<BluetoothDevice>>();
        _requests = new HashMap<String, Request>();

        // The manager and adapter are fetched once, here. isSupported and stopAdvertising use this
        // stored _adapter.
        _manager = (BluetoothManager) _extContext.getActivity().getSystemService( Context.BLUETOOTH_SERVICE );
        _adapter = BluetoothLEController.getAdapter( _extContext.getActivity() );
    }

    public void dispose()
    {
        // Advertising is stopped before the server closes, so clients stop finding a server that
        // is about to go away.
        stopAdvertising();
        try
        {
            if ( _gattServer != null )
            {
                _gattServer.close();
                _gattServer = null;
            }
        }
        catch ( SecurityException e )
        {
            Errors.handleException( e );
        }
        _requests.clear();
        _connectedDevices.clear();
    }

    public boolean isSupported()
    {
        // The LE advertising API used below needs Lollipop or later. Older versions return false
        // without touching the adapter.
        boolean supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        if (supported)
        {
            try
            {
                // A missing adapter or a null advertiser counts as unsupported, and so does any
                // exception thrown during the check.
                if ( _adapter!=null && _adapter.getBluetoothLeAdvertiser() != null)
                {
                    Logger.d( TAG, "isMultipleAdvertisementSupported()=%b", _adapter.isMultipleAdvertisementSupported() );
                    return true;
                }
                else
                {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }

        }
        return supported;
    }


    public void initialise()
    {
        Logger.d( TAG, "initialise()" );
        // If the device is unsupported or a SecurityException is raised, _gattServer stays null,
        // and every later call that uses it depends on this having succeeded.
        if ( isSupported() )
        {
            try
            {
                _gattServer = _manager.openGattServer( _extContext.getActivity().getApplicationContext(), _gattServerCallback );
            }
            catch ( SecurityException e )
            {
                Errors.handleException( e );
            }
        }
    }

    //
    //      Callbacks
    //

    BluetoothGattServerCallback _gattServerCallback = new BluetoothGattServerCallback()
    {
        @Override
        public void onConnectionStateChange( BluetoothDevice device, int status, int newState )
        {
            Logger.d( TAG, "onConnectionStateChange( ..., %d, %d )", status, newState );
            // A connect adds the device without checking for duplicates. A disconnect removes one
            // occurrence.
            if ( newState == BluetoothGattServer.STATE_CONNECTED )
            {
                _connectedDevices.add( device );
            }
            else if ( newState == BluetoothGattServer.STATE_DISCONNECTED )
            {
                _connectedDevices.remove( device );
            }
        }

        @Override
        public void onServiceAdded( int status, BluetoothGattService service )
        {
            Logger.d( TAG, "onServiceAdded( %d, %s )", status, service.getUuid().toString() );
            // Success sends an empty message with code 0. Failure sends the stack's status, so
            // listeners can tell the two apart by event name.
            if ( status == BluetoothGatt.GATT_SUCCESS )
            {
                _extContext.dispatchEvent( "peripheralManager:service:add",
                        PeripheralManagerEvent.formatServiceForEvent( Service.fromGattService( service ), "", 0 ) );
            }
            else
            {
                _extContext.dispatchEvent( "peripheralManager:service:add:error",
                        PeripheralManagerEvent.formatServiceForEvent( Service.fromGattService( service ), "Failed to add service", status ) );
            }
        }

        @Override
        public void onCharacteristicReadRequest( BluetoothDevice device,
                                                 int requestId,
                                                 int offset,
                                                 BluetoothGattCharacteristic characteristic )
        {
            Logger.d( TAG, "onCharacteristicReadRequest( ..., %d, %d, %s )", requestId, offset, characteristic.getUuid().toString() );

            // No response is sent here. The request is stored so the app can answer it later
            // through respondToRequest, using the same id.
            Request request = new Request();
            request.id = requestId;
            request.offset = offset;

            request.characteristic = Characteristic.fromGattCharacteristic( characteristic );
            request.central = Central.fromBluetoothDevice( device );
            // A later request that reuses the same id replaces this entry.
            _requests.put( String.valueOf(requestId), request );

            _extContext.dispatchEvent(
                    "request:read",
                    RequestEvent.formatRequestForEvent( requestId, request ) );
        }

        @Override
        public void onCharacteristicWriteRequest( BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value )
        {
            Logger.d( TAG, "onCharacteristicWriteRequest( ..., %d, %s, %b, %b, %d, ... )",
                    requestId, characteristic.getUuid().toString(), preparedWrite, responseNeeded, offset );

            Request request = new Request();
            request.id = requestId;
            request.offset = offset;

            request.characteristic = Characteristic.fromGattCharacteristic( characteristic );
            request.central = Central.fromBluetoothDevice( device );

            request.value = value;
            request.preparedWrite = preparedWrite;
            request.responseNeeded = responseNeeded;
            _requests.put( String.valueOf( requestId ), request );

            _extContext.dispatchEvent(
                    "request:write",
                    RequestEvent.formatWriteRequestsForEvent( requestId, Arrays.asList(request) ) );
        }

        @Override
        public void onDescriptorReadRequest( BluetoothDevice device, int requestId, int offset, BluetoothGattDescriptor descriptor )
        {
            // Descriptor reads are answered at once with the descriptor's value.
            Logger.d( TAG, "onDescriptorReadRequest( ..., %d, %d, %s )", requestId, offset, descriptor.getUuid().toString() );
            try
            {
                _gattServer.sendResponse( device, requestId, BluetoothGatt.GATT_SUCCESS, offset, descriptor.getValue() );
            }
            catch ( SecurityException e )
            {
                Errors.handleException( e );
            }
        }

        @Override
        public void onDescriptorWriteRequest( BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value )
        {
            Logger.d( TAG, "onDescriptorWriteRequest( ..., %d, %s, %b, %b, %d, [%d]%s )",
                    requestId, descriptor.getUuid().toString(), preparedWrite, responseNeeded, offset,
                    value.length, bytesToHex(value) );

            // Only writes to the client configuration descriptor are handled. Writes to any other
            // descriptor get no response from this method.
            if ( descriptor.getUuid().equals( Characteristic.CLIENT_CONFIGURATION_UUID ) )
            {
                //  Client characteristic configuration: track subscriptions per characteristic
                //
                String key = descriptor.getCharacteristic().getUuid().toString();

                // Creates the subscriber list on first use, even for an unsubscribe, so the get
                // calls below never return null.
                if ( !_subscribedDevices.containsKey( key ) )
                {
                    _subscribedDevices.put( key, new ArrayList<BluetoothDevice>() );
                }

                // The written value is stored on the descriptor, so a later
                // onDescriptorReadRequest returns it.
                descriptor.setValue( value );
                // Only the first byte is checked. For example, [01 00] or [02 00] subscribes,
                // while [00 00] or an empty array unsubscribes.
                if ( value.length > 0 && value[0] > 0 )
                {
                    Logger.d( TAG, "onDescriptorWriteRequest: subscribe" );
                    //  Subscribe to updates
                    if ( !_subscribedDevices.get( key ).contains( device ) )
                    {
                        _subscribedDevices.get( key ).add( device );
                    }
                }
                else
                {
                    Logger.d( TAG, "onDescriptorWriteRequest: unsubscribe" );
                    //  Unsubscribe from updates
                    _subscribedDevices.get( key ).remove( device );
                }

                try
                {
                    // The response echoes the written value at the request's offset.
                    _gattServer.sendResponse( device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value );
                }
                catch ( SecurityException e )
                {
                    Errors.handleException( e );
                }
            }
        }

        // Each byte becomes two uppercase hex digits. For example, a byte of 0xA5 gives v = 165:
        // 165 >>> 4 = 10 maps to 'A', and 165 & 0x0F = 5 maps to '5', giving "A5".
        public String bytesToHex( byte[] bytes )
        {
            final char[] hexArray = "0123456789ABCDEF".toCharArray();
            char[] hexChars = new char[bytes.length * 2];
            for ( int j = 0; j < bytes.length; j++ )
            {
                // The mask turns the signed byte into 0 to 255, so -1 becomes 255 ("FF") rather
                // than a negative index.
                int v = bytes[j] & 0xFF;
                hexChars[j * 2] = hexArray[v >>> 4];
                hexChars[j * 2 + 1] = hexArray[v & 0x0F];
            }
            return new String( hexChars );
        }

        @Override
        public void onExecuteWrite( BluetoothDevice device, int requestId, boolean execute )
        {
            Logger.d( TAG, "onExecuteWrite( ..., %d, %b )", requestId, execute );
            // The prepared writes went to the app as "request:write"; the execute request itself
            // is answered here.
            try
            {
                // The execute request carries no data, so the response uses offset 0 and no value.
                _gattServer.sendResponse( device, requestId, BluetoothGatt.GATT_SUCCESS, 0, null );
            }
            catch ( SecurityException e )
            {
                Errors.handleException( e );
            }
        }

        @Override
        public void onNotificationSent( BluetoothDevice device, int status )
        {
            Logger.d( TAG, "onNotificationSent( ..., %d )", status );
        }

        @Override
        public void onMtuChanged( BluetoothDevice device, int mtu )
        {
            Logger.d( TAG, "onMtuChanged( ..., %d )", mtu );
        }
    };




    //
    //  Advertising

    ArrayList<Service> _advertiseServices;
    /**
     * True only during an attempt that includes the device name. onStartFailure reads it to decide
     * whether one retry without the name is allowed.
     */
    boolean _advertiseRetryWithoutName = false;

    AdvertiseCallback _advertiseCallback = new AdvertiseCallback()
    {
        @Override
        public void onStartSuccess( AdvertiseSettings settingsInEffect )
        {
            Logger.d( TAG, "onStartSuccess( %d )", settingsInEffect.getMode() );

            // The flag is set only here, when the stack confirms. startAdvertising has already
            // returned true before this callback runs.
            _isAdvertising = true;
            _extContext.dispatchEvent( "peripheralManager:startAdvertising", "" );
        }

        @Override
        public void onStartFailure( int errorCode )
        {
            Logger.d( TAG, "onStartFailure( %d )", errorCode );

            //
            // ADVERTISE_FAILED_DATA_TOO_LARGE, ADVERTISE_FAILED_TOO_MANY_ADVERTISERS, ADVERTISE_FAILED_ALREADY_STARTED,
            // ADVERTISE_FAILED_INTERNAL_ERROR, ADVERTISE_FAILED_FEATURE_UNSUPPORTED.
            //


            _isAdvertising = false;
            // The first attempt includes the name and sets the flag to true. The retry passes
            // false, which clears the flag, so a second failure dispatches the error and no third
            // attempt follows.
            if ( _advertiseRetryWithoutName && errorCode == ADVERTISE_FAILED_DATA_TOO_LARGE )
            {
                startAdvertisingInternal( _advertiseServices, false );
            }
            else
            {
                _extContext.dispatchEvent(
                        "peripheralManager:startAdvertising:error",
                        PeripheralManagerEvent.formatErrorForEvent( "", errorCode ) );
            }
        }
    };


    private void startAdvertisingInternal( ArrayList<Service> services, boolean includeDeviceName )
    {
        // Stops any advertising started with the same callback and clears _isAdvertising before
        // the new attempt begins.
        stopAdvertising();

        //  Advertise packets are limited to 31 bytes so we provide a workaround
        //  If the advertise packet fails to start we stop advertising and retry without the local name
        //  included in the packet
        //
        _advertiseRetryWithoutName = includeDeviceName;

        BluetoothAdapter adapter = BluetoothLEController.getAdapter( _extContext.getActivity() );
        // A fresh adapter is fetched here. The callers reach this only after isSupported has
        // returned true, and that check found an advertiser.
        BluetoothLeAdvertiser advertiser = adapter.getBluetoothLeAdvertiser();

        // The settings make the device connectable so clients can reach the GATT server. A timeout
        // of 0 sets no time limit on advertising.
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode( AdvertiseSettings.ADVERTISE_MODE_BALANCED )
                .setTxPowerLevel( AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM )
                .setConnectable( true )
                .setTimeout( 0 )
                .build();

        AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
        dataBuilder.setIncludeDeviceName( includeDeviceName );
        // Each service UUID adds to the packet, so long UUID lists plus the name can exceed the
        // packet limit that triggers the retry.
        for ( Service service: services )
        {
            dataBuilder.addServiceUuid( new ParcelUuid( service.uuid ) );
        }
        AdvertiseData data = dataBuilder.build();

        try
        {
            // The result arrives through _advertiseCallback rather than as a return value.
            advertiser.startAdvertising( settings, data, _advertiseCallback );
        }
        catch ( SecurityException e )
        {
            Errors.handleException( e );
        }
    }


    //
    //  PUBLIC

    public boolean addService( Service service )
    {
        if ( isSupported() )
        {
            try
            {
                // The service is recorded locally before the server call and stays recorded even
                // if that call returns false. The final outcome arrives later in onServiceAdded.
                _services.add( service );
                return _gattServer.addService( service.toGattService() );
            }
            catch ( SecurityException e )
            {
                Errors.handleException( e );
            }
        }
        return false;
    }


    public boolean removeService( Service service )
    {
        if ( isSupported() )
        {
            Iterator<Service> it = _services.iterator();
            while ( it.hasNext() )
            {
                try
                {
                    Service s = it.next();
                    // Services are compared by UUID string. Only the first match is removed, both
                    // from the list and from the server.
                    if ( s.uuid.toString().equals( service.uuid.toString() ) )
                    {
                        it.remove();
                        return _gattServer.removeService( _gattServer.getService( s.uuid ) );
                    }
                }
                catch ( SecurityException e )
                {
                    Errors.handleException( e );
                }
            }
        }
        return false;
    }


    public boolean removeAllServices()
    {
        if ( isSupported() )
        {
            try
            {
                _services.clear();
                // Both the local list and the server are cleared. This also removes services added
                // by calls made outside this class.
                _gattServer.clearServices();
                return true;
            }
            catch ( SecurityException e )
            {
                Errors.handleException( e );
            }
        }
        return false;
    }


    public boolean isAdvertising()
    {
        if ( isSupported() )
        {
            // Reports the flag set by _advertiseCallback, which is false until the stack confirms
            // a start.
            return _isAdvertising;
        }
        return false;
    }


    public boolean startAdvertising( String localName, ArrayList<Service> services )
    {
        if ( isSupported() )
        {
            // The list is kept so that onStartFailure can retry with the same services. A true
            // return means only that an attempt began; a failure arrives as the error event.
            _advertiseServices = services;
            startAdvertisingInternal( _advertiseServices, true );
            return true;
        }
        return false;
    }


    public boolean stopAdvertising()
    {
        if ( isSupported() )
        {
            try
            {
                // Uses the adapter stored at construction. Any exception, including a null
                // advertiser, returns false.
                BluetoothLeAdvertiser advertiser = _adapter.getBluetoothLeAdvertiser();
                advertiser.stopAdvertising( _advertiseCallback );
                _isAdvertising = false;
                return true;
            }
            catch ( SecurityException e )
            {
                Errors.handleException( e );
                return false;
            }
            catch ( Exception e )
            {
                Errors.handleException( e );
                return false;
            }
        }
        return false;
    }


    public boolean respondToRequest( String id, String response, byte[] value )
    {
        Logger.d( TAG, "respondToRequest( %s, %s, ... )", id, response );
        // A non-numeric id throws NumberFormatException, and nothing here catches it.
        Request request = getRequestById( Integer.parseInt( id ) );
        // The client is found by comparing the addresses of connected devices with the request's
        // central uuid. The method returns false once that device has disconnected.
        BluetoothDevice device = request != null ? getConnectedDeviceByUuid(request.central.uuid) : null;

        if ( request != null && device != null )
        {
            try
            {
                int status = Request.statusFromResponse( response );
                // The stored request id and offset are used, so the response matches what the
                // stack asked for.
                return _gattServer.sendResponse( device, request.id, status, request.offset, value );
            }
            catch ( SecurityException e )
            {
                Errors.handleException( e );
            }
        }
        return false;
    }


    public boolean updateValue( Characteristic c, byte[] value )
    {
        Logger.d( TAG, "updateValue( %s, ... )", c.uuid.toString() );

        // The key matches the one written by onDescriptorWriteRequest. With no subscription
        // record, nothing is sent.
        ArrayList<BluetoothDevice> subscribedDevices = _subscribedDevices.get( c.uuid.toString() );
        if ( subscribedDevices != null )
        {
            BluetoothGattCharacteristic gattCharacteristic = null;
            for ( BluetoothGattService s : _gattServer.getServices() )
            {
                for ( BluetoothGattCharacteristic gc: s.getCharacteristics() )
                {
                    if ( gc.getUuid().toString().equals( c.uuid.toString() ) )
                    {
                        Logger.d( TAG, "found characteristic: %s", gc.getUuid().toString() );
                        gc.setValue( value );
                        gattCharacteristic = gc;
                        // break leaves only the inner loop, so later services are still searched
                        // and a later match replaces gattCharacteristic and also gets the value.
                        break;
                    }
                }
            }

            if ( gattCharacteristic != null )
            {
                for ( BluetoothDevice device: subscribedDevices )
                {
                    try
                    {
                        Logger.d( TAG, "updating device: %s", device.getAddress() );
                        // Passing false sends a notification, which the client does not confirm,
                        // rather than an indication.
                        _gattServer.notifyCharacteristicChanged( device, gattCharacteristic, false );
                    }
                    catch ( SecurityException e )
                    {
                        Errors.handleException( e );
                    }
                }
            }
        }

        // Returns true even when there are no subscribers or no matching characteristic is found.
        return true;
    }





    //
    //  UTILS
    //

    @Nullable
    private Request getRequestById( int id )
    {

        // Converts the id to a string because _requests is keyed by strings.
        return _requests.get( String.valueOf(id) );
    }

    private BluetoothDevice getConnectedDeviceByUuid( String uuid )
    {
        for ( BluetoothDevice d: _connectedDevices )
        {
            // The first connected device whose address equals the given string is returned.
            if ( d.getAddress().equals( uuid ) )
                return d;
        }
        return null;
    }

}
