/*
 * Robolectric tests that drive the extension only through its registered function names and then
 * check the JSON of the events it dispatches. setUp starts AIRRuntime with a listener that records
 * each event as "code level", switches Bluetooth LE on in the shadows and creates a new context,
 * so every test starts with no permissions granted. The helpers build FRE arguments and read back
 * the latest event for a given code. Some tests read private fields of the peripheral manager by
 * reflection so they can fire server and advertiser callbacks directly.
 */
package com.elsarix.extension.bluetoothle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.adobe.air.AIRRuntime;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.core.auth.AuthorisationActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLEExtensionTest
{
	/**
	 * Full-form UUIDs; the tests compare them with the lower-case strings that UUID.toString
	 * produces.
	 */
	private static final String SERVICE_A = "0000180d-0000-1000-8000-00805f9b34fb";
	private static final String SERVICE_B = "0000180f-0000-1000-8000-00805f9b34fb";
	private static final String CHAR_A = "00002a37-0000-1000-8000-00805f9b34fb";
	private static final String CHAR_B = "00002a19-0000-1000-8000-00805f9b34fb";
	/**
	 * The same value as Characteristic.CLIENT_CONFIGURATION_UUID, used to find the subscribe
	 * descriptor.
	 */
	private static final UUID CCC = UUID.fromString( "00002902-0000-1000-8000-00805f9b34fb" );

	/**
	 * Copy-on-write, so a loop in last() walks a snapshot even if an event is appended meanwhile.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private Activity activity;
	private FREContext context;
	private BluetoothAdapter adapter;


	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity( Activity.class ).setup().get();
		// Each event is stored as its code, a space, then the level, which carries the JSON
		// payload. An empty payload therefore leaves a trailing space, as the advertising test
		// checks.
		AIRRuntime.start( activity, ( c, code, level ) -> events.add( code + " " + level ) );
		shadowOf( activity.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE, true );
		adapter = ( (BluetoothManager) activity.getSystemService( Context.BLUETOOTH_SERVICE ) ).getAdapter();
		// The shadow keeps the state and the enabled flag apart, so both are set here and later
		// tests change them one at a time.
		shadowOf( adapter ).setState( BluetoothAdapter.STATE_ON );
		shadowOf( adapter ).setEnabled( true );
		BluetoothLEExtension extension = new BluetoothLEExtension();
		extension.initialize();
		context = extension.createContext( "" );
	}

	/**
	 * Looks the function up by its registered name; with an unknown name, get returns null and the
	 * call throws a NullPointerException.
	 */
	private FREObject call( String name, FREObject... args )
	{
		return context.getFunctions().get( name ).call( context, args );
	}

	private boolean bool( String name, FREObject... args ) throws Exception
	{
		return call( name, args ).getAsBool();
	}

	/**
	 * Returns the payload of the latest matching event, or null if there is none. The match needs
	 * the code plus a space, so "characteristic:subscribe" does not match
	 * "characteristic:subscribe:error". The payload must parse as a JSON object.
	 */
	private JSONObject last( String code ) throws Exception
	{
		String found = null;
		for ( String e : events ) if ( e.startsWith( code + " " ) ) found = e.substring( code.length() + 1 );
		return found == null ? null : new JSONObject( found );
	}

	/**
	 * Grants at application level; any permission not granted here stays denied for the rest of
	 * the test.
	 */
	private void grant( String... permissions )
	{
		shadowOf( activity.getApplication() ).grantPermissions( permissions );
	}

	private static FREObject s( String value ) throws Exception
	{
		return FREObject.newObject( value );
	}

	private static FREObject i( int value ) throws Exception
	{
		return FREObject.newObject( value );
	}

	private static FREArray array( Object... values ) throws Exception
	{
		FREArray a = FREArray.newArray( values.length );
		// A String becomes an FRE string; anything else must already be an FREObject, or the cast
		// throws.
		for ( int n = 0; n < values.length; n++ ) a.setObjectAt( n, values[ n ] instanceof String ? s( (String) values[ n ] ) : (FREObject) values[ n ] );
		return a;
	}

	/**
	 * Sets the length first so the buffer has room, then writes between acquire and release. Each
	 * int is cut to its low byte, so 255 would be stored as -1.
	 */
	private static FREByteArray bytes( int... values ) throws Exception
	{
		FREByteArray b = FREByteArray.newByteArray();
		b.setProperty( "length", i( values.length ) );
		b.acquire();
		for ( int v : values ) b.getBytes().put( (byte) v );
		b.release();
		return b;
	}

	private static FREObject object( Object... pairs ) throws Exception
	{
		FREObject o = FREObject.newObject( "Object", null );
		// Arguments alternate name and value; an odd count throws ArrayIndexOutOfBoundsException
		// when it reaches the last name.
		for ( int n = 0; n < pairs.length; n += 2 ) o.setProperty( (String) pairs[ n ], pairs[ n + 1 ] instanceof String ? s( (String) pairs[ n + 1 ] ) : (FREObject) pairs[ n + 1 ] );
		return o;
	}

	/**
	 * Builds one characteristic with read, write and notify, readable and writeable, holding [1].
	 * Because it has notify, the server copy gets a client configuration descriptor.
	 */
	private static FREObject service( String uuid, String characteristic ) throws Exception
	{
		return object( "uuid", uuid, "characteristics", array( object( "uuid", characteristic,
				"properties", array( "read", "write", "notify" ), "permissions", array( "readable", "writeable" ), "value", bytes( 1 ) ) ) );
	}


	@Test
	public void identitySupportAndState() throws Exception
	{
		assertEquals( "1.0", call( "version" ).getAsString() );
		assertEquals( "Android", call( "implementation" ).getAsString() );
		assertTrue( bool( "isSupported" ) );
		// Reads unauthorized without BLUETOOTH_SCAN, even though the adapter is on and enabled.
		assertEquals( "unauthorized", call( "state" ).getAsString() );
		grant( Manifest.permission.BLUETOOTH_SCAN );
		assertEquals( "on", call( "state" ).getAsString() );
		assertEquals( "on", call( "centralManager_state" ).getAsString() );
		assertTrue( bool( "isEnabled" ) );

		shadowOf( adapter ).setEnabled( false );
		shadowOf( adapter ).setState( BluetoothAdapter.STATE_OFF );
		assertEquals( "off", call( "peripheralManager_state" ).getAsString() );
		assertFalse( bool( "isEnabled" ) );
		// enable returns true and leaves the adapter enabled; enableWithUI instead starts the
		// system ACTION_REQUEST_ENABLE activity for a result.
		assertTrue( bool( "enable" ) );
		assertTrue( bool( "isEnabled" ) );
		assertTrue( bool( "enableWithUI" ) );
		assertEquals( BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf( activity ).getNextStartedActivityForResult().intent.getAction() );

		// One adapter broadcast becomes three events; a missing state reads as "unknown".
		activity.sendBroadcast( new Intent( BluetoothAdapter.ACTION_STATE_CHANGED ).putExtra( BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF ) );
		// Broadcast receivers run on the main looper, so it is idled before the events are read.
		shadowOf( android.os.Looper.getMainLooper() ).idle();
		assertEquals( "turning_off", last( "bluetooth:state:changed" ).getString( "state" ) );
		assertEquals( "turning_off", last( "centralManager:state:changed" ).getString( "state" ) );
		assertEquals( "turning_off", last( "peripheralManager:state:changed" ).getString( "state" ) );
		activity.sendBroadcast( new Intent( BluetoothAdapter.ACTION_STATE_CHANGED ) );
		shadowOf( android.os.Looper.getMainLooper() ).idle();
		assertEquals( "unknown", last( "bluetooth:state:changed" ).getString( "state" ) );

		// With the LE feature removed, state reads unsupported even though the permission is
		// granted, and disable returns false.
		shadowOf( activity.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE, false );
		assertFalse( bool( "isSupported" ) );
		assertEquals( "unsupported", call( "state" ).getAsString() );
		assertFalse( bool( "disable" ) );
	}

	@Test
	public void noBluetoothServiceReadsAsNoAdapter() throws Exception
	{
		( (ShadowContextImpl) Shadow.extract( activity.getBaseContext() ) ).removeSystemService( Context.BLUETOOTH_SERVICE );
		// The scan permission is granted, yet with no Bluetooth service isEnabled is false and
		// state is unknown.
		grant( Manifest.permission.BLUETOOTH_SCAN );
		assertFalse( bool( "isEnabled" ) );
		assertEquals( "unknown", call( "state" ).getAsString() );
	}

	@Test
	public void authorisationCoversDeclaredOptionalPermissions() throws Exception
	{
		// Declared in the app's manifest, so BLUETOOTH_CONNECT joins the required BLUETOOTH_SCAN;
		// BLUETOOTH_ADVERTISE is not declared and is never asked for.
		shadowOf( activity.getPackageManager() ).getInternalMutablePackageInfo( activity.getPackageName() ).requestedPermissions =
				new String[] { Manifest.permission.BLUETOOTH_CONNECT };
		// Only the required permission is granted, so authorisation is still incomplete and the
		// status is not_determined.
		grant( Manifest.permission.BLUETOOTH_SCAN );
		assertFalse( bool( "hasAuthorisation" ) );
		assertEquals( "not_determined", call( "authorisationStatus" ).getAsString() );

		// The request opens AuthorisationActivity and lists the required permission first, then
		// the declared optional one.
		assertTrue( bool( "requestAuthorisation" ) );
		Intent request = shadowOf( activity ).getNextStartedActivity();
		assertEquals( AuthorisationActivity.class.getName(), request.getComponent().getClassName() );
		String[] asked = request.getStringArrayExtra( AuthorisationActivity.EXTRA_PERMISSIONS );
		assertArrayEquals( new String[] { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT }, asked );

		// The activity is driven by hand: CONNECT is denied with the rationale flag set, which
		// gives should_explain, and the activity finishes after reporting.
		AuthorisationActivity auth = Robolectric.buildActivity( AuthorisationActivity.class, request ).setup().get();
		shadowOf( activity.getPackageManager() ).setShouldShowRequestPermissionRationale( Manifest.permission.BLUETOOTH_CONNECT, true );
		auth.onRequestPermissionsResult( 11, asked, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED } );
		assertEquals( "should_explain", last( "authorisation:changed" ).getString( "status" ) );
		assertTrue( auth.isFinishing() );

		// The status call gives the same answer as the event; once CONNECT is granted it turns
		// into authorised.
		assertEquals( "should_explain", call( "authorisationStatus" ).getAsString() );
		grant( Manifest.permission.BLUETOOTH_CONNECT );
		assertTrue( bool( "hasAuthorisation" ) );
		assertEquals( "authorised", call( "authorisationStatus" ).getAsString() );
	}

	@Test
	public void scanKeepsOneIdentifierPerAddressUntilStopped() throws Exception
	{
		grant( Manifest.permission.BLUETOOTH_SCAN );
		call( "centralManager_initialise" );
		assertFalse( bool( "centralManager_isScanning" ) );
		// An empty filter array still starts the scan.
		assertTrue( bool( "centralManager_scanForPeripherals", array() ) );
		assertTrue( bool( "centralManager_isScanning" ) );

		// The callback the extension registered with the adapter; calling it simulates incoming
		// advertisements.
		BluetoothAdapter.LeScanCallback scan = shadowOf( adapter ).getSingleLeScanCallback();
		scan.onLeScan( ShadowBluetoothDevice.newInstance( "00:11:22:33:44:55" ), -40, new byte[ 0 ] );
		JSONObject found = last( "peripheral:discovered" ).getJSONObject( "peripheral" );
		assertEquals( 1, found.getInt( "identifier" ) );
		assertEquals( "00:11:22:33:44:55", found.getString( "uuid" ) );
		assertEquals( "disconnected", found.getString( "state" ) );
		// Same address again: the identifier stays 1 and rssi updates from -40 to -70. A new
		// address then gets identifier 2.
		scan.onLeScan( ShadowBluetoothDevice.newInstance( "00:11:22:33:44:55" ), -70, new byte[ 0 ] );
		found = last( "peripheral:discovered" ).getJSONObject( "peripheral" );
		assertEquals( 1, found.getInt( "identifier" ) );
		assertEquals( -70, found.getInt( "rssi" ) );
		scan.onLeScan( ShadowBluetoothDevice.newInstance( "66:77:88:99:AA:BB" ), -50, new byte[ 0 ] );
		assertEquals( 2, last( "peripheral:discovered" ).getJSONObject( "peripheral" ).getInt( "identifier" ) );

		assertTrue( bool( "centralManager_stopScan" ) );
		assertFalse( bool( "centralManager_isScanning" ) );
		// No callback is left, so later advertisements send no "peripheral:discovered".
		assertTrue( shadowOf( adapter ).getLeScanCallbacks().isEmpty() );
		// Identifier 3 was never handed out, so connect and disconnect both return false.
		assertFalse( bool( "centralManager_connect", i( 3 ) ) );
		assertFalse( bool( "centralManager_disconnect", i( 3 ) ) );
	}

	@Test
	public void aRefusedScanIsNotReportedAndDisposeEndsTheScan() throws Exception
	{
		grant( Manifest.permission.BLUETOOTH_SCAN );
		// With the adapter off, and no scanning while off, the system refuses the scan.
		shadowOf( adapter ).setState( BluetoothAdapter.STATE_OFF );
		shadowOf( adapter ).setBleScanAlwaysAvailable( false );
		// The refused scan returns false and leaves isScanning false.
		assertFalse( bool( "centralManager_scanForPeripherals", array() ) );
		assertFalse( bool( "centralManager_isScanning" ) );

		shadowOf( adapter ).setState( BluetoothAdapter.STATE_ON );
		assertTrue( bool( "centralManager_scanForPeripherals", array() ) );
		// Disposing the context unregisters the running scan callback.
		context.dispose();
		assertTrue( shadowOf( adapter ).getLeScanCallbacks().isEmpty() );
	}

	@Test
	public void reconnectClosesTheOldClientAndARefusedSubscribeFails() throws Exception
	{
		grant( Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT );
		call( "centralManager_scanForPeripherals", array() );
		BluetoothDevice device = ShadowBluetoothDevice.newInstance( "00:11:22:33:44:55" );
		shadowOf( adapter ).getSingleLeScanCallback().onLeScan( device, -40, new byte[ 0 ] );
		// Each connect creates a BluetoothGatt. The first is kept so the test can check it is
		// closed when connect is called again after disconnect.
		assertTrue( bool( "centralManager_connect", i( 1 ) ) );
		BluetoothGatt first = shadowOf( device ).getBluetoothGatts().get( 0 );
		shadowOf( first ).notifyConnection( device.getAddress() );
		assertTrue( bool( "centralManager_disconnect", i( 1 ) ) );
		assertTrue( bool( "centralManager_connect", i( 1 ) ) );
		assertTrue( shadowOf( first ).isClosed() );

		// The second client is the one used for discovery and subscribe.
		BluetoothGatt gatt = shadowOf( device ).getBluetoothGatts().get( 1 );
		BluetoothGattService service = new BluetoothGattService( UUID.fromString( SERVICE_A ), BluetoothGattService.SERVICE_TYPE_PRIMARY );
		BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic( UUID.fromString( CHAR_A ),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ );
		// The stack refuses to write this descriptor (the stand-in refuses one not tied to its characteristic).
		characteristic.getDescriptors().add( new BluetoothGattDescriptor( CCC, BluetoothGattDescriptor.PERMISSION_WRITE ) );
		service.addCharacteristic( characteristic );
		shadowOf( gatt ).addDiscoverableService( service );
		shadowOf( gatt ).allowCharacteristicNotification( characteristic );
		shadowOf( gatt ).notifyConnection( device.getAddress() );
		assertTrue( bool( "peripheral_discoverServices", i( 1 ), array() ) );
		// Discovery succeeds, but subscribe returns false, sends no characteristic:subscribe event
		// and reports the error event instead.
		assertFalse( bool( "peripheral_subscribeToCharacteristic", i( 1 ), s( CHAR_A ) ) );
		assertNull( last( "characteristic:subscribe" ) );
		assertEquals( "Error subscribing", last( "characteristic:subscribe:error" ).getString( "error" ) );
	}

	@Test
	public void connectedPeripheralDiscoversReadsWritesAndSubscribes() throws Exception
	{
		grant( Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT );
		call( "centralManager_scanForPeripherals", array( SERVICE_A ) );
		BluetoothDevice device = ShadowBluetoothDevice.newInstance( "00:11:22:33:44:55" );
		shadowOf( adapter ).getSingleLeScanCallback().onLeScan( device, -40, new byte[ 0 ] );
		// Before connect, discovery on identifier 1 returns false.
		assertFalse( bool( "peripheral_discoverServices", i( 1 ), array() ) );

		assertTrue( bool( "centralManager_connect", i( 1 ) ) );
		// A second connect on the same identifier, before any connection is reported, returns
		// false.
		assertFalse( bool( "centralManager_connect", i( 1 ) ) );
		BluetoothGatt gatt = shadowOf( device ).getBluetoothGatts().get( 0 );
		ShadowBluetoothGatt remote = shadowOf( gatt );
		BluetoothGattService service = new BluetoothGattService( UUID.fromString( SERVICE_A ), BluetoothGattService.SERVICE_TYPE_PRIMARY );
		BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic( UUID.fromString( CHAR_A ),
				BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE );
		characteristic.addDescriptor( new BluetoothGattDescriptor( CCC, BluetoothGattDescriptor.PERMISSION_WRITE ) );
		// Stores the text's bytes, so "hi" is later reported as aGk=.
		characteristic.setValue( "hi" );
		service.addCharacteristic( characteristic );
		remote.addDiscoverableService( service );

		// After notifyConnection the extension reports peripheral:connect with state connected.
		remote.notifyConnection( device.getAddress() );
		assertEquals( "connected", last( "peripheral:connect" ).getJSONObject( "peripheral" ).getString( "state" ) );

		// Characteristics are known only after service discovery.
		assertFalse( bool( "peripheral_readValueForCharacteristic", i( 1 ), s( CHAR_A ) ) );
		assertFalse( bool( "peripheral_discoverCharacteristics", i( 1 ), s( SERVICE_A ), array() ) );
		assertTrue( bool( "peripheral_discoverServices", i( 1 ), array() ) );
		JSONObject discovered = last( "peripheral:discoverservices" ).getJSONObject( "peripheral" );
		assertEquals( SERVICE_A, discovered.getJSONArray( "services" ).getJSONObject( 0 ).getString( "uuid" ) );
		assertTrue( bool( "peripheral_discoverCharacteristics", i( 1 ), s( SERVICE_A ), array() ) );
		assertEquals( CHAR_A, last( "peripheral:discovercharacteristics" ).getJSONObject( "peripheral" )
				.getJSONArray( "services" ).getJSONObject( 0 ).getJSONArray( "characteristics" ).getJSONObject( 0 ).getString( "uuid" ) );

		// The read result arrives as characteristic:update, carrying the peripheral identifier and
		// the value in Base64.
		assertTrue( bool( "peripheral_readValueForCharacteristic", i( 1 ), s( CHAR_A ) ) );
		JSONObject update = last( "characteristic:update" );
		assertEquals( 1, update.getInt( "peripheral" ) );
		assertEquals( "aGk=", update.getJSONObject( "characteristic" ).getString( "value" ) );

		// Bytes 1 and 2 reach the remote unchanged and are echoed as AQI=. CHAR_B was never
		// discovered, so writing to it returns false.
		assertTrue( bool( "peripheral_writeValueForCharacteristic", i( 1 ), s( CHAR_A ), bytes( 1, 2 ) ) );
		assertArrayEquals( new byte[] { 1, 2 }, remote.getLatestWrittenBytes() );
		assertEquals( "AQI=", last( "characteristic:write:success" ).getJSONObject( "characteristic" ).getString( "value" ) );
		assertFalse( bool( "peripheral_writeValueForCharacteristic", i( 1 ), s( CHAR_B ), bytes( 1 ) ) );

		// The peripheral refuses notifications until it allows them.
		assertFalse( bool( "peripheral_subscribeToCharacteristic", i( 1 ), s( CHAR_A ) ) );
		assertEquals( "Error subscribing", last( "characteristic:subscribe:error" ).getString( "error" ) );
		remote.allowCharacteristicNotification( characteristic );
		// Once notifications are allowed, subscribe writes ENABLE_NOTIFICATION_VALUE to the
		// descriptor; unsubscribe below writes DISABLE_NOTIFICATION_VALUE.
		assertTrue( bool( "peripheral_subscribeToCharacteristic", i( 1 ), s( CHAR_A ) ) );
		assertArrayEquals( BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, remote.getLatestWrittenBytes() );
		assertEquals( CHAR_A, last( "characteristic:subscribe" ).getJSONObject( "characteristic" ).getString( "uuid" ) );
		characteristic.setValue( "yo" );
		// Calling the client callback directly simulates a notification; "yo" is reported as eW8=.
		remote.getGattCallback().onCharacteristicChanged( gatt, characteristic );
		assertEquals( "eW8=", last( "characteristic:update" ).getJSONObject( "characteristic" ).getString( "value" ) );
		assertTrue( bool( "peripheral_unsubscribeToCharacteristic", i( 1 ), s( CHAR_A ) ) );
		assertArrayEquals( BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, remote.getLatestWrittenBytes() );
		assertNotNull( last( "characteristic:unsubscribe" ) );

		assertTrue( bool( "centralManager_disconnect", i( 1 ) ) );
		assertEquals( "disconnected", last( "peripheral:disconnect" ).getJSONObject( "peripheral" ).getString( "state" ) );
	}

	@Test
	public void peripheralManagerRemovesTheServiceTheServerHolds() throws Exception
	{
		// No permission is granted in this test, yet every peripheral manager call below that
		// expects true gets it.
		assertTrue( bool( "peripheralManager_isSupported" ) );
		call( "peripheralManager_initialise" );
		assertTrue( bool( "peripheralManager_addService", service( SERVICE_A, CHAR_A ) ) );
		assertTrue( bool( "peripheralManager_addService", service( SERVICE_B, CHAR_B ) ) );
		// The server is private to the peripheral manager and is read by reflection under the name
		// _gattServer, so renaming that field breaks this test.
		BluetoothGattServer server = ReflectionHelpers.getField( ( (BluetoothLEContext) context ).controller().peripheralManager(), "_gattServer" );
		assertEquals( 2, server.getServices().size() );
		// The notifying characteristic carries the descriptor centrals write to subscribe.
		assertNotNull( server.getService( UUID.fromString( SERVICE_A ) ).getCharacteristic( UUID.fromString( CHAR_A ) ).getDescriptor( CCC ) );

		// Removal works from a plain object that carries only uuid; removing the same service a
		// second time returns false.
		assertTrue( bool( "peripheralManager_removeService", object( "uuid", SERVICE_B ) ) );
		assertEquals( 1, server.getServices().size() );
		assertNull( server.getService( UUID.fromString( SERVICE_B ) ) );
		assertFalse( bool( "peripheralManager_removeService", object( "uuid", SERVICE_B ) ) );

		BluetoothGattServerCallback callback = shadowOf( server ).getGattServerCallback();
		// The server callback is fired directly. On success the service JSON lists property names
		// in flag order; on failure the error event carries the GATT status as code.
		callback.onServiceAdded( BluetoothGatt.GATT_SUCCESS, server.getService( UUID.fromString( SERVICE_A ) ) );
		JSONObject added = last( "peripheralManager:service:add" ).getJSONObject( "service" );
		assertEquals( SERVICE_A, added.getString( "uuid" ) );
		assertEquals( "[\"read\",\"write\",\"notify\"]", added.getJSONArray( "characteristics" ).getJSONObject( 0 ).getJSONArray( "properties" ).toString() );
		callback.onServiceAdded( BluetoothGatt.GATT_FAILURE, server.getService( UUID.fromString( SERVICE_A ) ) );
		assertEquals( BluetoothGatt.GATT_FAILURE, last( "peripheralManager:service:add:error" ).getInt( "code" ) );

		assertTrue( bool( "peripheralManager_removeAllServices" ) );
		assertTrue( server.getServices().isEmpty() );
	}

	@Test
	public void advertisingRetriesWithoutTheNameOnlyOnce() throws Exception
	{
		call( "peripheralManager_initialise" );
		// Starts with a name and one service; the advertised data then includes the device name
		// and that service's UUID.
		assertTrue( bool( "peripheralManager_startAdvertising", s( "name" ), array( service( SERVICE_A, CHAR_A ) ) ) );
		ShadowBluetoothLeAdvertiser advertiser = shadowOf( adapter.getBluetoothLeAdvertiser() );
		assertTrue( advertiser.getLastAdvertisingData().getIncludeDeviceName() );
		assertEquals( UUID.fromString( SERVICE_A ), advertiser.getLastAdvertisingData().getServiceUuids().get( 0 ).getUuid() );

		// The advertise callback is read from the private field _advertiseCallback so the test can
		// play the stack's replies.
		AdvertiseCallback callback = ReflectionHelpers.getField( ( (BluetoothLEContext) context ).controller().peripheralManager(), "_advertiseCallback" );
		// The first DATA_TOO_LARGE restarts advertising without the name and reports no error. The
		// second leaves the last data unchanged and reports the error with the failure code.
		callback.onStartFailure( AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE );
		AdvertiseData retry = advertiser.getLastAdvertisingData();
		assertFalse( retry.getIncludeDeviceName() );
		assertNull( last( "peripheralManager:startAdvertising:error" ) );
		callback.onStartFailure( AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE );
		assertSame( retry, advertiser.getLastAdvertisingData() );
		assertEquals( AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE, last( "peripheralManager:startAdvertising:error" ).getInt( "code" ) );
		assertFalse( bool( "peripheralManager_isAdvertising" ) );

		// Success dispatches startAdvertising with an empty payload, hence the trailing space, and
		// isAdvertising turns true.
		callback.onStartSuccess( new AdvertiseSettings.Builder().build() );
		assertTrue( events.contains( "peripheralManager:startAdvertising " ) );
		assertTrue( bool( "peripheralManager_isAdvertising" ) );
		assertTrue( bool( "peripheralManager_stopAdvertising" ) );
		assertFalse( bool( "peripheralManager_isAdvertising" ) );
	}

	@Test
	public void requestsAreAnsweredAndSubscribersUpdated() throws Exception
	{
		call( "peripheralManager_initialise" );
		call( "peripheralManager_addService", service( SERVICE_A, CHAR_A ) );
		BluetoothGattServer server = ReflectionHelpers.getField( ( (BluetoothLEContext) context ).controller().peripheralManager(), "_gattServer" );
		// Registered with the stack, as the system does once the server is up.
		ReflectionHelpers.setField( server, "mServerIf", 1 );
		BluetoothGattServerCallback callback = shadowOf( server ).getGattServerCallback();
		BluetoothGattCharacteristic characteristic = server.getService( UUID.fromString( SERVICE_A ) ).getCharacteristic( UUID.fromString( CHAR_A ) );
		BluetoothDevice central = ShadowBluetoothDevice.newInstance( "AA:BB:CC:DD:EE:FF" );
		// The central is reported as connected before any request is made to the server.
		callback.onConnectionStateChange( central, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED );

		// Request id 7 is echoed as the event id. respondToRequest takes the id as a string, and
		// its bytes become the response value.
		callback.onCharacteristicReadRequest( central, 7, 0, characteristic );
		JSONObject read = last( "request:read" );
		assertEquals( 7, read.getInt( "id" ) );
		assertEquals( "AA:BB:CC:DD:EE:FF", read.getJSONObject( "central" ).getString( "uuid" ) );
		assertTrue( bool( "peripheralManager_respondToRequest", s( "7" ), s( "success" ), bytes( 9 ) ) );
		assertArrayEquals( new byte[] { 9 }, shadowOf( server ).getResponses().get( 0 ) );
		// No request with id 8 is pending yet, so the call returns false and no response is added.
		assertFalse( bool( "peripheralManager_respondToRequest", s( "8" ), s( "success" ), null ) );
		assertEquals( 1, shadowOf( server ).getResponses().size() );

		// Write request 8 carries value [5], shown as BQ==, with responseNeeded true. The
		// write_not_permitted answer is mapped through Request.statusFromResponse.
		callback.onCharacteristicWriteRequest( central, 8, characteristic, false, true, 0, new byte[] { 5 } );
		JSONObject write = last( "request:write" ).getJSONArray( "requests" ).getJSONObject( 0 );
		assertEquals( "BQ==", write.getString( "value" ) );
		assertTrue( write.getBoolean( "responseNeeded" ) );
		assertTrue( bool( "peripheralManager_respondToRequest", s( "8" ), s( "write_not_permitted" ), null ) );

		// A central that has not subscribed gets nothing, and the value is left alone.
		FREObject updated = object( "uuid", CHAR_A );
		assertTrue( bool( "peripheralManager_updateValue", updated, bytes( 4, 2 ) ) );
		assertArrayEquals( new byte[] { 1 }, characteristic.getValue() );
		BluetoothGattDescriptor ccc = characteristic.getDescriptor( CCC );
		// Writing ENABLE_NOTIFICATION_VALUE to the descriptor subscribes this central, so the same
		// update now sets the value to [4, 2].
		callback.onDescriptorWriteRequest( central, 9, ccc, false, true, 0, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE );
		assertTrue( bool( "peripheralManager_updateValue", updated, bytes( 4, 2 ) ) );
		assertArrayEquals( new byte[] { 4, 2 }, characteristic.getValue() );

		// Descriptor reads and the execute request of a long write are answered too.
		int answered = shadowOf( server ).getResponses().size();
		// The descriptor read is answered with the descriptor's current value.
		callback.onDescriptorReadRequest( central, 10, 0, ccc );
		assertArrayEquals( ccc.getValue(), shadowOf( server ).getResponses().get( answered ) );
		// The execute write adds one more response, making two beyond the count taken above.
		callback.onExecuteWrite( central, 11, true );
		assertEquals( answered + 2, shadowOf( server ).getResponses().size() );
	}
}
