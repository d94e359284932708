/*
 * Acts as the native side of the AIR extension: it registers itself with the AIR activity wrapper
 * for activity results and state changes, and maps each callable name to an FREFunction through
 * getFunctions. It owns a single BluetoothLEController that is created on the first call to
 * controller() and is passed this context. The controller calls back into dispatchEvent, which
 * logs and forwards status events to the runtime. Calling dispose drops the activity listeners
 * first and then disposes and clears the controller, so a later controller() call would build a
 * fresh one.
 */
package com.elsarix.extension.bluetoothle;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.bluetoothle.controller.BluetoothLEController;
import com.elsarix.extension.bluetoothle.functions.DisableFunction;
import com.elsarix.extension.bluetoothle.functions.EnableFunction;
import com.elsarix.extension.bluetoothle.functions.EnableWithUIFunction;
import com.elsarix.extension.bluetoothle.functions.ImplementationFunction;
import com.elsarix.extension.bluetoothle.functions.IsEnabledFunction;
import com.elsarix.extension.bluetoothle.functions.IsSupportedFunction;
import com.elsarix.extension.bluetoothle.functions.StateFunction;
import com.elsarix.extension.bluetoothle.functions.VersionFunction;
import com.elsarix.extension.bluetoothle.functions.centralmanager.ConnectFunction;
import com.elsarix.extension.bluetoothle.functions.centralmanager.DisconnectFunction;
import com.elsarix.extension.bluetoothle.functions.centralmanager.InitialiseFunction;
import com.elsarix.extension.bluetoothle.functions.centralmanager.IsScanningFunction;
import com.elsarix.extension.bluetoothle.functions.centralmanager.ScanForPeripheralsFunction;
import com.elsarix.extension.bluetoothle.functions.centralmanager.StopScanFunction;
import com.elsarix.extension.bluetoothle.functions.peripheral.DiscoverCharacteristicsFunction;
import com.elsarix.extension.bluetoothle.functions.peripheral.DiscoverServicesFunction;
import com.elsarix.extension.bluetoothle.functions.peripheral.ReadValueForCharacteristicFunction;
import com.elsarix.extension.bluetoothle.functions.peripheral.SubscribeToCharacteristicFunction;
import com.elsarix.extension.bluetoothle.functions.peripheral.UnsubscribeToCharacteristicFunction;
import com.elsarix.extension.bluetoothle.functions.peripheral.WriteValueForCharacteristicFunction;
import com.elsarix.extension.bluetoothle.functions.peripheralmanager.AddServiceFunction;
import com.elsarix.extension.bluetoothle.functions.peripheralmanager.IsAdvertisingFunction;
import com.elsarix.extension.bluetoothle.functions.peripheralmanager.RemoveAllServicesFunction;
import com.elsarix.extension.bluetoothle.functions.peripheralmanager.RemoveServiceFunction;
import com.elsarix.extension.bluetoothle.functions.peripheralmanager.RespondToRequestFunction;
import com.elsarix.extension.bluetoothle.functions.peripheralmanager.StartAdvertisingFunction;
import com.elsarix.extension.bluetoothle.functions.peripheralmanager.StopAdvertisingFunction;
import com.elsarix.extension.bluetoothle.functions.peripheralmanager.UpdateValueFunction;
import com.elsarix.extension.bluetoothle.functions.permissions.AuthorisationStatusFunction;
import com.elsarix.extension.bluetoothle.functions.permissions.HasAuthorisationFunction;
import com.elsarix.extension.bluetoothle.functions.permissions.RequestAuthorisationFunction;
import com.elsarix.extension.bluetoothle.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class BluetoothLEContext
	extends FREContext
	implements ActivityResultCallback, StateChangeCallback, IExtensionContext
{
	/**
	 * Used as the log tag for dispatchEvent, so each event sent from this context shows under this
	 * class name in the log.
	 */
	public static final String TAG = BluetoothLEContext.class.getSimpleName();
	public static final String VERSION = "1.0";
	public static final String IMPLEMENTATION = "Android";

	public boolean v = true;

	// <editor-fold desc="Lifecycle">

	public BluetoothLEContext()
	{
		// The wrapper is kept in _aaw so that dispose can remove exactly the listeners added here.
		// Registering makes the runtime call the three activity callbacks at the end of this
		// class.
		_aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
		_aaw.addActivityResultListener(this);
		_aaw.addActivityStateChangeListner(this);
	}

	/**
	 * Each step is guarded by a null check and then clears its field, so a second dispose call
	 * does nothing. Disposing the controller also unregisters its Bluetooth state receiver from
	 * the activity.
	 */
	public void dispose()
	{
		if (_aaw != null)
		{
			_aaw.removeActivityResultListener(this);
			_aaw.removeActivityStateChangeListner(this);
			_aaw = null;
		}

		if (_controller != null)
		{
			_controller.dispose();
			_controller = null;
		}
	}

	// <editor-fold desc="FREContext Functions">

	/**
	 * Map Function Names to FREFunctions
	 */
	public Map<String, FREFunction> getFunctions()
	{
		// A new map and new function objects are built on every call. Because this is a HashMap, a
		// repeated key would silently replace the earlier entry, so each name must be unique
		// across all groups.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		// General Functions
		functionMap.put( "isSupported", new IsSupportedFunction() );
		// The names used as keys are the strings the ActionScript side passes to call into native
		// code. Prefixes such as centralManager_ and peripheral_ keep the groups apart.
		functionMap.put( "version", new VersionFunction() );
		functionMap.put( "implementation", new ImplementationFunction() );

		functionMap.put( "hasAuthorisation", new HasAuthorisationFunction() );
		functionMap.put( "authorisationStatus", new AuthorisationStatusFunction() );
		functionMap.put( "requestAuthorisation", new RequestAuthorisationFunction() );
		functionMap.put( "state", new StateFunction() );
		functionMap.put( "isEnabled", new IsEnabledFunction() );
		functionMap.put( "enable", new EnableFunction() );
		functionMap.put( "enableWithUI", new EnableWithUIFunction() );
		functionMap.put( "disable", new DisableFunction() );

		// CentralManager
		functionMap.put( "centralManager_initialise", new InitialiseFunction() );
		// This is fully qualified because the general StateFunction is already imported, and both
		// classes share that simple name.
		functionMap.put( "centralManager_state", new com.elsarix.extension.bluetoothle.functions.centralmanager.StateFunction() );
		functionMap.put( "centralManager_isScanning", new IsScanningFunction() );
		functionMap.put( "centralManager_scanForPeripherals", new ScanForPeripheralsFunction() );
		functionMap.put( "centralManager_stopScan", new StopScanFunction() );
		functionMap.put( "centralManager_connect", new ConnectFunction() );
		functionMap.put( "centralManager_disconnect", new DisconnectFunction() );

		// Peripheral
		functionMap.put( "peripheral_discoverServices", new DiscoverServicesFunction() );
		functionMap.put( "peripheral_discoverCharacteristics", new DiscoverCharacteristicsFunction() );
		functionMap.put( "peripheral_readValueForCharacteristic", new ReadValueForCharacteristicFunction() );
		functionMap.put( "peripheral_writeValueForCharacteristic", new WriteValueForCharacteristicFunction() );
		functionMap.put( "peripheral_subscribeToCharacteristic", new SubscribeToCharacteristicFunction() );
		functionMap.put( "peripheral_unsubscribeToCharacteristic", new UnsubscribeToCharacteristicFunction() );

		// PeripheralManager
		functionMap.put( "peripheralManager_isSupported", new com.elsarix.extension.bluetoothle.functions.peripheralmanager.IsSupportedFunction() );
		functionMap.put( "peripheralManager_initialise", new com.elsarix.extension.bluetoothle.functions.peripheralmanager.InitialiseFunction() );
		functionMap.put( "peripheralManager_state", new com.elsarix.extension.bluetoothle.functions.peripheralmanager.StateFunction() );
		functionMap.put( "peripheralManager_addService", new AddServiceFunction() );
		functionMap.put( "peripheralManager_removeService", new RemoveServiceFunction() );
		functionMap.put( "peripheralManager_removeAllServices", new RemoveAllServicesFunction() );
		functionMap.put( "peripheralManager_isAdvertising", new IsAdvertisingFunction() );
		functionMap.put( "peripheralManager_startAdvertising", new StartAdvertisingFunction() );
		functionMap.put( "peripheralManager_stopAdvertising", new StopAdvertisingFunction() );
		functionMap.put( "peripheralManager_respondToRequest", new RespondToRequestFunction() );
		functionMap.put( "peripheralManager_updateValue", new UpdateValueFunction() );

		return functionMap;
	}

	// </editor-fold>

	private AndroidActivityWrapper _aaw;

	// <editor-fold desc="Controller">

	private BluetoothLEController _controller = null;

	/**
	 * The controller is created lazily on the first call, and that construction registers a
	 * broadcast receiver on the activity. Every later call returns the same instance until dispose
	 * clears the field.
	 */
	public BluetoothLEController controller()
	{
		if (_controller == null)
		{
			_controller = new BluetoothLEController( this );
		}
		return _controller;
	}

	// </editor-fold>

	// <editor-fold desc="IExtensionContext">

	@Override
	public void dispatchEvent( String code, String data )
	{
		Logger.d( TAG, "dispatchEvent( %s, %s )", code, data );
		// The AIR runtime delivers this call asynchronously as a status event, with code as the
		// event code and data in the level field. The controller's state receiver sends three such
		// events for each adapter state change.
		dispatchStatusEventAsync( code, data );
	}

	// </editor-fold>


	// <editor-fold desc="Activity Callbacks">

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{}

	/**
	 * This is registered in the constructor but ignores every activity state change.
	 */
	@Override
	public void onActivityStateChanged( AndroidActivityWrapper.ActivityState activityState )
	{

	}

	/**
	 * This is registered in the constructor, but no request or result code is examined here.
	 */
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent intent )
	{

	}

	// </editor-fold>

}
