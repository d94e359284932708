/*
 * Tracks the Bluetooth LE devices that a scan finds and lets callers connect to them or disconnect
 * from them by a small integer identifier. scanForPeripherals hands _leScanCallback to the
 * adapter. For each result, the callback finds or creates a Peripheral in _peripherals and
 * dispatches "peripheral:discovered". connect, disconnect and peripheralByIdentifier look entries
 * up in that same list. The list is shared by the scan callback and the public lookups, and
 * dispose nulls it, so nothing may call these methods after dispose.
 */
package com.elsarix.extension.bluetoothle.controller.central;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.bluetoothle.controller.BluetoothLEController;
import com.elsarix.extension.bluetoothle.events.PeripheralEvent;
import com.elsarix.extension.bluetoothle.objects.Peripheral;
import com.elsarix.extension.bluetoothle.utils.Errors;
import com.elsarix.extension.bluetoothle.utils.Logger;

import java.util.ArrayList;
import java.util.UUID;

public class CentralManager
{
    public static final String TAG = CentralManager.class.getSimpleName();


    public CentralManager(IExtensionContext extensionContext)
    {
        _extContext = extensionContext;
        _peripherals = new ArrayList<Peripheral>();
    }


    private IExtensionContext   _extContext;
    /**
     * Set only after a scan has started successfully, and cleared by stopScan, so it reflects only
     * scans that go through this class.
     */
    private boolean             _isScanning = false;



    public void dispose()
    {
        // The scan callback reads _peripherals, so the scan ends before the list goes.
        stopScan();
        _peripherals.clear();
        _peripherals = null;
    }



    /**
     * Holds every device seen since construction, in discovery order, with identifiers unique
     * within the list. Entries are never removed before dispose.
     */
    private ArrayList<Peripheral>   _peripherals;

    public void initialise()
    {
        Logger.d( TAG, "initialise()" );
    }


    public boolean isScanning()
    {
        Logger.d( TAG, "isScanning()" );
        return _isScanning;
    }


    /**
     * serviceUUIDs must not be null. An empty array scans with no service filter. Returns false
     * when there is no adapter, the adapter refuses the scan or a SecurityException is raised, and
     * the scanning flag is set only after the scan has started.
     */
    public boolean scanForPeripherals( UUID[] serviceUUIDs )
    {
        Logger.d( TAG, "scanForPeripherals()" );
        BluetoothAdapter adapter = BluetoothLEController.getAdapter( _extContext.getActivity() );
        try
        {
            if ( adapter == null ) return false;
            boolean started;
            // A non-empty array takes the filtered overload. An empty one takes the overload that
            // reports every advertising device.
            if ( serviceUUIDs.length > 0 )
            {

                started = adapter.startLeScan( serviceUUIDs, _leScanCallback );
            }
            else
            {
                started = adapter.startLeScan( _leScanCallback );
            }
            if ( !started ) return false;
            _isScanning = true;
            return true;

        }
        catch ( SecurityException e )
        {
            Errors.handleException( e );
        }
        return false;
    }


    public boolean stopScan()
    {
        Logger.d( TAG, "stopScan()" );
        BluetoothAdapter adapter = BluetoothLEController.getAdapter( _extContext.getActivity() );
        if ( adapter != null )
        {
            // The flag is cleared before stopLeScan, so it reads false even if that call throws.
            // With no adapter the flag is left unchanged and false is returned.
            _isScanning = false;
            try
            {
                adapter.stopLeScan( _leScanCallback );
                return true;
            }
            catch ( SecurityException e )
            {
                Errors.handleException( e );
            }
        }
        return false;
    }


    public boolean connect( int identifier )
    {
        Logger.d( TAG, "connect( %d )", identifier );

        // Returns false for an identifier that no scan has assigned. Otherwise the Peripheral's
        // own result is passed back.
        Peripheral p = peripheralByIdentifier( identifier );
        if ( p != null )
        {
            return p.connect();
        }

        return false;
    }


    public boolean disconnect( int identifier )
    {
        Logger.d( TAG, "disconnect( %d )", identifier );

        Peripheral p = peripheralByIdentifier( identifier );
        if ( p != null )
        {
            return p.disconnect();
        }

        return false;
    }



    //
    //  Utils
    //

    public Peripheral peripheralByIdentifier( int identifier )
    {
        Logger.d( TAG, "peripheralByIdentifier( %d )", identifier );
        // Linear search that returns the first match, which is the only match while identifiers
        // stay unique.
        for ( Peripheral p : _peripherals )
        {
            if (p.identifier == identifier)
                return p;
        }
        return null;
    }



    //
    //  Listeners
    //

    private final BluetoothAdapter.LeScanCallback _leScanCallback = new BluetoothAdapter.LeScanCallback()
    {
        @Override
        public void onLeScan( BluetoothDevice device, int rssi, byte[] scanRecord )
        {
            //  if this is a new device we add it, otherwise we update it
            try {
                Logger.d( TAG, "onLeScan( [%s [%d] %s], %d, ... )",
                        device.getName(), device.getType(), device.getAddress(),
                        rssi );
            }
            catch ( SecurityException e )
            {
                Errors.handleException( e );
            }

            // Devices are matched by address, so a device reported again keeps its entry and
            // identifier and only its rssi changes.
            Peripheral p = peripheralByBluetoothDevice( device );
            if (p == null)
            {
                p = new Peripheral( _extContext );
                p.identifier = uniquePeripheralIdentifier();
                p.device = device;
                p.rssi = rssi;
                _peripherals.add( p );
            }
            p.rssi = rssi;

            // Dispatched for every scan result, repeats included, so listeners see rssi updates as
            // well as new devices.
            _extContext.dispatchEvent( "peripheral:discovered", PeripheralEvent.formatForEvent( p ) );
        }
    };





    private Peripheral peripheralByBluetoothDevice( BluetoothDevice d )
    {
        if (d != null)
        {
            for ( Peripheral p : _peripherals )
            {
                if (p.device != null && d.getAddress().equals( p.device.getAddress() ))
                    return p;
            }
        }
        return null;
    }




    /**
     * Returns the smallest positive identifier not in use, so 0 is never given out. For example,
     * with identifiers {1, 2, 4}, 1 and 2 are taken and 3 is returned.
     */
    private int uniquePeripheralIdentifier()
    {
        int identifier  = 0;
        boolean isUnique = false;
        do
        {
            identifier++;
            isUnique = true;
            for ( Peripheral p : _peripherals ) {
                if (p.identifier == identifier)
                    isUnique = false;
            }
        }
        while ( !isUnique );

        return identifier;
    }


}
