/*
 * Handles Bluetooth LE permissions, adapter state and on/off control for the extension, and lazily
 * owns one CentralManager and one PeripheralManager. The constructor picks a permission set based
 * on the API level, resolves it against the manifest, and registers a receiver for adapter state
 * broadcasts. The authorisation methods all check the same _permissions array. The state, enable
 * and disable methods look up the adapter afresh through getAdapter on each call. Call dispose
 * once per instance: it disposes both managers and unregisters the receiver, and Android throws if
 * a receiver is unregistered twice.
 */
package com.elsarix.extension.bluetoothle.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import com.elsarix.core.auth.Authorisation;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.controller.central.CentralManager;
import com.elsarix.extension.bluetoothle.controller.peripheral.PeripheralManager;
import com.elsarix.extension.bluetoothle.events.BluetoothLEEvent;
import com.elsarix.extension.bluetoothle.events.CentralManagerEvent;
import com.elsarix.extension.bluetoothle.events.PeripheralManagerEvent;
import com.elsarix.extension.bluetoothle.utils.Errors;
import com.elsarix.extension.bluetoothle.utils.Logger;

import java.util.Arrays;

public class BluetoothLEController
{
	public static final String TAG = BluetoothLEController.class.getSimpleName();
	private IExtensionContext _extContext;

	private CentralManager _centralManager = null;

	private PeripheralManager _peripheralManager = null;

	private Authorisation _auth;

	private String[] _permissions;

	// <editor-fold desc="Request code for the enable Bluetooth activity">

	private static final int REQUEST_ENABLE_BT = 55033;

	// </editor-fold>


	public BluetoothLEController( IExtensionContext extensionContext )
	{
		_extContext = extensionContext;
		_auth = new Authorisation( _extContext );

		// The branches test from newest to oldest API level. On an API 31 or higher device, the
		// scan permission goes in the first list. An API 29 or 30 device (above P, which is 28)
		// takes the middle branch, which adds fine and background location. API 28 and lower uses
		// only coarse location as the extra permission.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S )
		{
			_permissions = Authorisation.filterOptionalPermissionsFromManifest(
					extensionContext.getActivity(), 
					Arrays.asList(
							Manifest.permission.BLUETOOTH_SCAN
					),
					Arrays.asList(
							Manifest.permission.BLUETOOTH,
							Manifest.permission.BLUETOOTH_ADMIN,
							Manifest.permission.BLUETOOTH_ADVERTISE,
							Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.ACCESS_FINE_LOCATION
					)
			);			
		}
		else if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.P )
		{
			_permissions = Authorisation.filterOptionalPermissionsFromManifest(
					extensionContext.getActivity(), 
					Arrays.asList(
							Manifest.permission.BLUETOOTH
					),
					Arrays.asList(
							Manifest.permission.BLUETOOTH_ADMIN,
							Manifest.permission.ACCESS_COARSE_LOCATION,
							Manifest.permission.ACCESS_FINE_LOCATION,
							Manifest.permission.ACCESS_BACKGROUND_LOCATION
					)
			);
		}
		else 
		{
			_permissions = Authorisation.filterOptionalPermissionsFromManifest(
					extensionContext.getActivity(), 
					Arrays.asList(
							Manifest.permission.BLUETOOTH
					),
					Arrays.asList(
							Manifest.permission.BLUETOOTH_ADMIN,
							Manifest.permission.ACCESS_COARSE_LOCATION
					)
			);
		}

		IntentFilter filter = new IntentFilter( BluetoothAdapter.ACTION_STATE_CHANGED );
		// The _stateReceiver field initializer has already run before this constructor body, so
		// the receiver is non-null here even though it is declared lower in the class.
		_extContext.getActivity().registerReceiver( _stateReceiver, filter );
	}

	public void dispose()
	{
		// The managers are disposed and cleared before the receiver is removed. After this,
		// centralManager() or peripheralManager() would create new managers, but no state
		// broadcasts would be received.
		if (_centralManager != null)
		{
			_centralManager.dispose();
			_centralManager = null;
		}

        if (_peripheralManager != null)
        {
            _peripheralManager.dispose();
            _peripheralManager = null;
        }

		_extContext.getActivity().unregisterReceiver( _stateReceiver );
	}

	//
	// Authorisation
	//
	
	public String authorisationStatus()
	{
    	Logger.d( TAG, "authorisationStatus()" );		

    	// The order matters: a granted set reports "authorised" even if a rationale would also be
    	// shown. "should_explain" is returned only when the permissions are not all held and a
    	// rationale is called for.
    	if (_auth.hasPermissions(_permissions))
    	{
    		return "authorised";
    	}
    	else if (_auth.shouldExplainPermissions( _permissions )) 
    	{
    		return "should_explain";  
    	}
    	return "not_determined";		
	}
	
	public boolean hasAuthorisation()
	{
    	Logger.d( TAG, "hasAuthorisation()" );
		return _auth.hasPermissions( _permissions );
	}

	public boolean requestAuthorisation()
	{
    	Logger.d( TAG, "requestAuthorisation()" );    	
		return _auth.requestPermissions( _permissions );
	}

	//
	// Bluetooth state
	//

    /**
     * Determines if we support the BluetoothLE environment 
     */
    public boolean isSupported()
    {
    	Logger.d( TAG, "isSupported()" );
        // This only checks that the device declares the BLE feature. It does not check whether an
        // adapter exists, whether permissions are granted, or whether Bluetooth is on.
        if( _extContext.getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) )
        {
            return true;
        }
        return false;
    }
    
    /**
     * The state of the BLE system
     * @return the state as a string
     */
    public String getState()
    {
    	Logger.d( TAG, "getState()" );
    	
    	// The checks run in a fixed order. A device without BLE reports "unsupported" even when
    	// permissions are also missing, and "unknown" is returned only when the device supports
    	// BLE and is authorised but has no adapter.
    	if (!isSupported())
    		return "unsupported";
    	
    	if (!hasAuthorisation())
    		return "unauthorized";
    	
    	if (BluetoothLEController.getAdapter( _extContext.getActivity() ) != null)
    	{
	        int state = BluetoothLEController.getAdapter( _extContext.getActivity() ).getState();
	        return BLEFREUtils.stateToString( state );    		
    	}    	
    	return "unknown";
    }
    
    /**
     * Are we enabled and ready to start communicating with BLE peripherals
     */
    public boolean isEnabled()
    {
    	Logger.d( TAG, "isEnabled()" );        	
        // No permission check is made here, so this can return a result before authorisation is
        // granted. It returns false when there is no adapter.
        if (BluetoothLEController.getAdapter( _extContext.getActivity() ) != null)
        {
        	return BluetoothLEController.getAdapter( _extContext.getActivity() ).isEnabled();
        }        
        return false;
    }
    
    
    public boolean enable()
    {
    	Logger.d( TAG, "enable()" );    	
    	// This returns false when BLE is unsupported, when there is no adapter, or when the
    	// platform throws a SecurityException. The exception is passed to Errors.handleException
    	// instead of being thrown to the caller.
    	if (isSupported())
    	{
	    	try
	    	{
		    	BluetoothAdapter adapter = BluetoothLEController.getAdapter(_extContext.getActivity());
		    	if (adapter == null)
		    		return false;
		
		        return adapter.enable();	    		
	    	}
	    	catch (SecurityException e)
	    	{
	    		Errors.handleException( e );
	    	}
    	}
    	return false;    	
    }
    
    public boolean enableWithUI()
    {
        Logger.d( TAG, "enableWithUI()" );
        if (isSupported())
        {
            try
            {
                Intent enableBtIntent = new Intent( BluetoothAdapter.ACTION_REQUEST_ENABLE );
                // Returns true once the system prompt is launched, not when Bluetooth is actually
                // on. The request code REQUEST_ENABLE_BT is not read by the context. The new state
                // arrives through _stateReceiver.
                _extContext.getActivity().startActivityForResult( enableBtIntent, REQUEST_ENABLE_BT );
                return true;
            }
            catch (SecurityException e)
            {
                Errors.handleException( e );
            }
        }
        return false;    	
    }
    
    /**
     * This follows the same path as enable but calls adapter.disable(), with the same false
     * results on failure.
     */
    public boolean disable()
    {
    	Logger.d( TAG, "disable()" );    	    	
    	if (isSupported())
    	{
	    	try
	    	{
		    	BluetoothAdapter adapter = BluetoothLEController.getAdapter(_extContext.getActivity());
		    	if (adapter == null)
		    		return false;
		    		
		        return adapter.disable();	    		
	    	}
	    	catch (SecurityException e)
	    	{
	    		Errors.handleException( e );
	    	}
    	}
    	return false;    	
    }

    
	//
	// Central Manager / Peripheral Manager
	//

    public CentralManager centralManager()
    {
    	// The manager is created on first use with the shared extension context and is kept until
    	// dispose, which disposes it and clears the field.
    	if (_centralManager == null)
    	{
    		_centralManager = new CentralManager( _extContext );
    	}
    	return _centralManager;
    }

    public PeripheralManager peripheralManager()
    {
        if (_peripheralManager == null)
        {
            _peripheralManager = new PeripheralManager( _extContext );
        }
        return _peripheralManager;
    }
    

    // 
    // Bluetooth adapter
    //

    /**
     * Get a BluetoothAdapter instance
     * @param c the activity used to access the bluetooth service
     * @return the BluetoothAdapter being managed, null if not supported
     */
    @SuppressLint( {"InlinedApi", "NewApi"} )
    public static BluetoothAdapter getAdapter( Activity c)
    {
		Logger.d( TAG, "getAdapter()" );    	    	    	

    	BluetoothAdapter adapter = null;

    	// On API 18 and higher, the adapter is taken from the BluetoothManager system service, and
    	// a missing service yields null instead of an exception. Older versions use the
    	// process-wide default adapter.
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            BluetoothManager bluetoothManager = (BluetoothManager) c.getSystemService( Context.BLUETOOTH_SERVICE );
            adapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        }
        else
        {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
		Logger.d( TAG, "adapter valid = %b", (adapter != null) );    	  
		return adapter;   	
    }


    /**
     * This is a field initializer, so it exists before the constructor body runs. It is the same
     * object that is passed to both registerReceiver and unregisterReceiver.
     */
    private final BroadcastReceiver _stateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive( Context context, Intent intent )
        {
            final String action = intent.getAction();

            // The filter registered in the constructor only matches this action, so the check is a
            // guard rather than a dispatch over several actions.
            if (action.equals( BluetoothAdapter.ACTION_STATE_CHANGED ))
            {
                // If the broadcast has no state extra, the ERROR constant is used, and that value
                // is still converted and dispatched.
                final int state = intent.getIntExtra( BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR );

                // A single adapter change fans out as three events carrying the same state string,
                // formatted by each event class. For example, switching Bluetooth on gives a
                // turning-on broadcast and then an on broadcast, which is six dispatches in total.
                _extContext.dispatchEvent( "bluetooth:state:changed", BluetoothLEEvent.formatStateForEvent( BLEFREUtils.stateToString( state ) ) );
                _extContext.dispatchEvent( "centralManager:state:changed", CentralManagerEvent.formatStateForEvent( BLEFREUtils.stateToString( state ) ) );
                _extContext.dispatchEvent( "peripheralManager:state:changed", PeripheralManagerEvent.formatStateForEvent( BLEFREUtils.stateToString( state ) ) );
            }
        }
    };
}
