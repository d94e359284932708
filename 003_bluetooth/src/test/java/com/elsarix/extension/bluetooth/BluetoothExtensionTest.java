/*
 * Tests the Bluetooth extension against Robolectric's Bluetooth shadows. Each test starts an
 * activity and the AIR runtime with a listener that records status events as "code level", then
 * calls the context's functions by name. Adapter state and scan mode are set on the adapter
 * shadow, and system broadcasts are sent to the activity. Connections are driven by playing the
 * remote side: a test connects out to an address or accepts on the server socket a listener waits
 * on, then moves bytes between the shadow sockets' streams. Connection work runs on background
 * threads, so results are polled with await until the expected event appears.
 */
package com.elsarix.extension.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;

import com.adobe.air.AIRRuntime;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetooth.connection.Connection;
import com.elsarix.extension.bluetooth.connection.ListenThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BluetoothExtensionTest
{
	/**
	 * Two different service UUIDs, so that connections on each can be told apart by the UUID they
	 * are stored under.
	 */
	private static final String UUID_A = "00001101-0000-1000-8000-00805f9b34fb";
	private static final String UUID_B = "8ce255c0-200a-11e0-ac64-0800200c9a66";
	private static final String PHONE = "00:11:22:33:44:55";

	/**
	 * Connection threads dispatch events from the background, so the list must take appends while
	 * the test reads it.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private Activity activity;
	private FREContext context;


	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity( Activity.class ).setup().get();
		AIRRuntime.start( activity, ( c, code, level ) -> events.add( code + " " + level ) );
		BluetoothExtension extension = new BluetoothExtension();
		extension.initialize();
		context = extension.createContext( "" );
	}

	private FREObject call( String name, FREObject... args )
	{
		// Arguments go through unchanged, so a test can pass any FREObject, including wrong
		// shapes.
		return context.getFunctions().get( name ).call( context, args );
	}

	private static FREObject s( String value ) throws Exception
	{
		return FREObject.newObject( value );
	}

	private static FREObject b( boolean value ) throws Exception
	{
		return FREObject.newObject( value );
	}

	private static FREObject at( String address ) throws Exception
	{
		// A plain Object with an address property, the device shape that connect and disconnect
		// take.
		FREObject o = FREObject.newObject( "Object", null );
		o.setProperty( "address", s( address ) );
		return o;
	}

	private static ShadowBluetoothAdapter adapter()
	{
		return shadowOf( BluetoothAdapter.getDefaultAdapter() );
	}

	private static BluetoothDevice device( String address, String name )
	{
		// The adapter creates the device for the address, and the name is set on its shadow so
		// that event XML can carry it.
		BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice( address );
		shadowOf( d ).setName( name );
		return d;
	}

	private void send( Intent intent )
	{
		activity.sendBroadcast( intent );
		// The main looper is idled so that the registered receivers have run before the test
		// asserts.
		shadowOf( Looper.getMainLooper() ).idle();
	}

	private String last( String code )
	{
		String found = null;
		// Matching on code plus a space finds only that exact code:
		// last("bluetooth:connection:connected") never picks up a connection:connecting entry. The
		// latest match wins, and null means none.
		for ( String e : events ) if ( e.startsWith( code + " " ) ) found = e.substring( code.length() + 1 );
		return found;
	}

	private void await( BooleanSupplier done ) throws Exception
	{
		// Up to 300 rounds of idling and 10 ms sleeps, about 3 seconds, then the condition must
		// hold.
		for ( int i = 0; i < 300 && !done.getAsBoolean(); i++ )
		{
			shadowOf( Looper.getMainLooper() ).idle();
			Thread.sleep( 10 );
		}
		assertTrue( done.getAsBoolean() );
	}

	private String await( String code ) throws Exception
	{
		// Waits for the first entry with this code, then returns the level of the latest one.
		await( () -> last( code ) != null );
		return last( code );
	}

	/** The server socket the listener on uuid waits on: the test plays the remote device that connects to it. */
	private BluetoothServerSocket serverSocket( String uuid ) throws Exception
	{
		// Asks the context for the listener's Connection on uuid, then reads its private
		// _listenThread and _serverSocket by reflection; renaming either field breaks this helper.
		Connection listener = ( (BluetoothContext) context ).getConnection( null, UUID.fromString( uuid ), "", true );
		Field thread = Connection.class.getDeclaredField( "_listenThread" );
		Field socket = ListenThread.class.getDeclaredField( "_serverSocket" );
		thread.setAccessible( true );
		socket.setAccessible( true );
		return (BluetoothServerSocket) socket.get( thread.get( listener ) );
	}

	/** Connects out to PHONE on UUID_A and accepts a TABLET on UUID_B; returns both sockets. */
	private BluetoothSocket[] connectAndListen() throws Exception
	{
		adapter().setState( BluetoothAdapter.STATE_ON );
		BluetoothDevice phone = device( PHONE, "Phone" );
		// connect returns true at once; the connecting event is already sent with the name, while
		// connected follows from a background thread.
		assertTrue( call( "connect", at( PHONE ), s( UUID_A ), b( true ) ).getAsBool() );
		assertTrue( last( "bluetooth:connection:connecting" ).contains( "<deviceName>Phone</deviceName>" ) );
		assertTrue( await( "bluetooth:connection:connected" ).contains( "<uuid>" + UUID_A + "</uuid>" ) );

		assertTrue( call( "listen", s( UUID_B ), b( false ) ).getAsBool() );
		assertTrue( last( "bluetooth:connection:listening" ).contains( "<uuid>" + UUID_B + "</uuid>" ) );
		// deviceConnected makes the server socket's pending accept return and hands back the
		// accepted socket, which the test then drives as the remote end.
		BluetoothSocket in = shadowOf( serverSocket( UUID_B ) ).deviceConnected( device( "66:77:88:99:AA:BB", "Tablet" ) );
		assertTrue( await( "bluetooth:connection:remote" ).contains( "<deviceName>Tablet</deviceName>" ) );

		BluetoothContext ctx = (BluetoothContext) context;
		// Both connections are stored only after their threads finish, so the test waits until
		// each UUID resolves.
		await( () -> ctx.getConnection( UUID_A ) != null && ctx.getConnection( UUID_B ) != null );
		// The secure socket of a device is the one Robolectric hands out for every secure connect.
		BluetoothSocket out = phone.createRfcommSocketToServiceRecord( UUID.fromString( UUID_A ) );
		return new BluetoothSocket[] { out, in };
	}


	@Test
	public void identityStateAndScanModeStrings() throws Exception
	{
		assertEquals( "1.4", call( "version" ).getAsString() );
		assertEquals( "Android", call( "implementation" ).getAsString() );
		assertTrue( call( "isSupported" ).getAsBool() );

		adapter().setState( BluetoothAdapter.STATE_TURNING_OFF );
		// Adapter states and scan modes are reported as colon-separated strings, such as
		// state:turning:off.
		assertEquals( "state:turning:off", call( "getState" ).getAsString() );
		adapter().setScanMode( BluetoothAdapter.SCAN_MODE_CONNECTABLE );
		assertEquals( "scan:mode:connectable", call( "getScanMode" ).getAsString() );

		// The state broadcast is turned into a bluetooth:state:changed event carrying the same
		// state strings.
		send( new Intent( BluetoothAdapter.ACTION_STATE_CHANGED ).putExtra( BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON ) );
		assertEquals( "state:turning:on", last( "bluetooth:state:changed" ) );
		// A missing extra falls back to ERROR: the unknown state and the none scan mode.
		send( new Intent( BluetoothAdapter.ACTION_STATE_CHANGED ) );
		assertEquals( "state:unknown", last( "bluetooth:state:changed" ) );
		send( new Intent( BluetoothAdapter.ACTION_SCAN_MODE_CHANGED ) );
		assertEquals( "scan:mode:none", last( "bluetooth:scan:mode:changed" ) );
	}

	@Test
	public void unsupportedDeviceAnswersFixedValues() throws Exception
	{
		// With no adapter, the query functions answer fixed values and send nothing, while enable
		// and startScan each send bluetooth:not:supported.
		ShadowBluetoothAdapter.setIsBluetoothSupported( false );
		assertFalse( call( "isSupported" ).getAsBool() );
		assertEquals( "state:not:available", call( "getState" ).getAsString() );
		assertEquals( "scan:mode:none", call( "getScanMode" ).getAsString() );
		assertFalse( call( "isEnabled" ).getAsBool() );
		assertTrue( events.isEmpty() );
		assertFalse( call( "enable" ).getAsBool() );
		assertFalse( call( "startScan" ).getAsBool() );
		assertEquals( 2, events.stream().filter( e -> e.startsWith( "bluetooth:not:supported " ) ).count() );
	}

	@Test
	public void enableAndDisable() throws Exception
	{
		assertTrue( call( "showSettings" ).getAsBool() );
		// The settings screen is started for result, so it shows in the started-for-result queue.
		assertEquals( Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf( activity ).getNextStartedActivityForResult().intent.getAction() );

		adapter().setState( BluetoothAdapter.STATE_OFF );
		assertFalse( call( "isEnabled" ).getAsBool() );
		assertTrue( call( "enableWithUI" ).getAsBool() );
		ShadowActivity.IntentForResult request = shadowOf( activity ).getNextStartedActivityForResult();
		assertEquals( BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction() );
		// The enable request carries a fixed request code, which the test pins.
		assertEquals( 55033, request.requestCode );

		assertTrue( call( "enable" ).getAsBool() );
		assertTrue( call( "isEnabled" ).getAsBool() );
		assertEquals( "state:on", call( "getState" ).getAsString() );
		// Already on: enable and enableWithUI answer false and ask nothing.
		assertFalse( call( "enable" ).getAsBool() );
		assertFalse( call( "enableWithUI" ).getAsBool() );
		// Nothing was queued by the two refused calls.
		assertNull( shadowOf( activity ).getNextStartedActivityForResult() );

		assertTrue( call( "disable" ).getAsBool() );
		assertFalse( call( "isEnabled" ).getAsBool() );
	}

	@Test
	public void discoveryReportsFoundDevices() throws Exception
	{
		adapter().setState( BluetoothAdapter.STATE_OFF );
		// With the adapter off, scanning cannot start or be cancelled.
		assertFalse( call( "startScan" ).getAsBool() );
		assertFalse( call( "cancelScan" ).getAsBool() );

		adapter().setState( BluetoothAdapter.STATE_ON );
		assertTrue( call( "startScan" ).getAsBool() );
		assertTrue( BluetoothAdapter.getDefaultAdapter().isDiscovering() );
		send( new Intent( BluetoothAdapter.ACTION_DISCOVERY_STARTED ) );
		// Discovery start and finish carry an empty level.
		assertEquals( "", last( "bluetooth:discovery:started" ) );

		// A BluetoothClass is built from a parcel holding the headphones class value.
		Parcel parcel = Parcel.obtain();
		parcel.writeInt( BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES );
		parcel.setDataPosition( 0 );
		BluetoothClass headphones = BluetoothClass.CREATOR.createFromParcel( parcel );
		// The name contains '%', which must pass through logging and XML unchanged.
		send( new Intent( BluetoothDevice.ACTION_FOUND )
				.putExtra( BluetoothDevice.EXTRA_DEVICE, device( PHONE, "Head 100%" ) )
				.putExtra( BluetoothDevice.EXTRA_CLASS, headphones ) );
		String found = last( "bluetooth:device:found" );
		assertTrue( found, found.contains( "<device><deviceName>Head 100%</deviceName><address>" + PHONE + "</address>" ) );
		// 1048 is the class the parcel carries, and 1024 is its major class as BluetoothClass
		// reports it.
		assertTrue( found, found.contains( "<deviceClass>1048</deviceClass><majorDeviceClass>1024</majorDeviceClass>" ) );

		assertTrue( call( "cancelScan" ).getAsBool() );
		assertFalse( BluetoothAdapter.getDefaultAdapter().isDiscovering() );
		send( new Intent( BluetoothAdapter.ACTION_DISCOVERY_FINISHED ) );
		assertEquals( "", last( "bluetooth:discovery:finished" ) );

		// Bonding carries nothing, bonded the device; losing a bond sends no event.
		send( new Intent( BluetoothDevice.ACTION_BOND_STATE_CHANGED ).putExtra( BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDING ) );
		// A bonding broadcast without a device gives an empty level.
		assertEquals( "", last( "bluetooth:device:bonding" ) );
		shadowOf( device( PHONE, "Head 100%" ) ).setBondState( BluetoothDevice.BOND_BONDED );
		send( new Intent( BluetoothDevice.ACTION_BOND_STATE_CHANGED ).putExtra( BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED )
				.putExtra( BluetoothDevice.EXTRA_DEVICE, device( PHONE, "Head 100%" ) ) );
		// 12 is BluetoothDevice.BOND_BONDED, the state written into the device XML.
		assertTrue( last( "bluetooth:device:bonded" ).contains( "<state>12</state>" ) );
		int before = events.size();
		send( new Intent( BluetoothDevice.ACTION_BOND_STATE_CHANGED ).putExtra( BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE ) );
		// Losing a bond adds no event.
		assertEquals( before, events.size() );
	}

	@Test
	public void deviceWithNoNameIsWrittenWithItsAddress() throws Exception
	{
		adapter().setState( BluetoothAdapter.STATE_ON );
		// The device helper is not called here, so the device has no name and deviceName is
		// written empty, followed by its address.
		assertTrue( call( "connect", at( PHONE ), s( UUID_A ), b( true ) ).getAsBool() );
		String connected = await( "bluetooth:connection:connected" );
		assertTrue( connected, connected.contains( "<deviceName></deviceName><address>" + PHONE + "</address>" ) );
	}

	@Test
	public void pairedDevicesAreListed() throws Exception
	{
		// With no bonded devices the result is an empty array, not null.
		assertEquals( 0, ( (FREArray) call( "getPairedDevices" ) ).getLength() );

		BluetoothDevice phone = device( PHONE, "Phone" );
		BluetoothDevice tablet = device( "66:77:88:99:AA:BB", "Tablet" );
		shadowOf( phone ).setBondState( BluetoothDevice.BOND_BONDED );
		shadowOf( tablet ).setBondState( BluetoothDevice.BOND_BONDED );
		adapter().setBondedDevices( Set.of( phone, tablet ) );
		FREArray paired = (FREArray) call( "getPairedDevices" );
		// The adapter's set has no fixed order, so names are sorted before they are compared.
		Set<String> names = new TreeSet<String>();
		for ( int i = 0; i < paired.getLength(); i++ )
		{
			String xml = paired.getObjectAt( i ).getAsString();
			assertTrue( xml, xml.contains( "<state>12</state>" ) );
			// The regex keeps only the text between the deviceName tags.
			names.add( xml.replaceAll( ".*<deviceName>(.*)</deviceName>.*", "$1" ) );
		}
		assertEquals( "[Phone, Tablet]", names.toString() );
	}

	@Test
	public void discoverability() throws Exception
	{
		adapter().setScanMode( BluetoothAdapter.SCAN_MODE_CONNECTABLE );
		// Only the connectable-and-discoverable mode counts as discoverable.
		assertFalse( call( "isDiscoverable" ).getAsBool() );
		adapter().setScanMode( BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE );
		assertTrue( call( "isDiscoverable" ).getAsBool() );

		// true starts the discoverable request with the given duration, 120 seconds here.
		assertTrue( call( "setDeviceDiscoverable", b( true ), FREObject.newObject( 120 ) ).getAsBool() );
		Intent request = shadowOf( activity ).getNextStartedActivity();
		assertEquals( BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, request.getAction() );
		assertEquals( 120, request.getIntExtra( BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0 ) );
		// false asks for nothing.
		assertTrue( call( "setDeviceDiscoverable", b( false ), FREObject.newObject( 0 ) ).getAsBool() );
		assertNull( shadowOf( activity ).getNextStartedActivity() );

		send( new Intent( BluetoothAdapter.ACTION_SCAN_MODE_CHANGED )
				.putExtra( BluetoothAdapter.EXTRA_SCAN_MODE, BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE ) );
		assertEquals( "scan:mode:connectable:discoverable", last( "bluetooth:scan:mode:changed" ) );
	}

	@Test
	public void bytesWrittenOnOneSideAreReadOnTheOther() throws Exception
	{
		BluetoothSocket[] sockets = connectAndListen();

		FREByteArray data = FREByteArray.newByteArray();
		// The ByteArray is given a length of 3, acquired to get its buffer, filled, then released,
		// which the runtime needs before the array is passed on.
		data.setProperty( "length", FREObject.newObject( 3 ) );
		data.acquire();
		data.getBytes().put( new byte[] { 1, 2, (byte) 200 } );
		data.release();
		// writeBytes returns true when the write is accepted; success is reported later through a
		// write:success event.
		assertTrue( call( "writeBytes", s( UUID_A ), data ).getAsBool() );
		await( "bluetooth:connection:write:success" );

		// The test carries the bytes from the outgoing socket to the accepted one.
		byte[] air = new byte[ 3 ];
		// Reads from the outgoing socket's sink the three bytes the extension wrote.
		assertEquals( 3, shadowOf( sockets[ 0 ] ).getOutputStreamSink().read( air ) );
		// Feeding the bytes into the accepted socket's input makes that connection's reader
		// receive them.
		shadowOf( sockets[ 1 ] ).getInputStreamFeeder().write( air );
		assertTrue( await( "bluetooth:connection:received:bytes" ).contains( "<deviceName>Tablet</deviceName>" ) );

		// The byte (byte) 200 is stored as -56 but reads back as 200, as the array's string form
		// shows.
		assertEquals( "[1,2,200]", call( "readBytes", s( UUID_B ) ).toString() );
		// The buffer was cleared by the read.
		assertEquals( "[]", call( "readBytes", s( UUID_B ) ).toString() );
		// An unknown UUID gives null for a read and false for a write.
		assertNull( call( "readBytes", s( UUID.randomUUID().toString() ) ) );
		assertFalse( call( "writeBytes", s( UUID.randomUUID().toString() ), data ).getAsBool() );
	}

	@Test
	public void connectAndListenRefuseBadOrRepeatedRequests() throws Exception
	{
		// Adapter off: false and no event.
		adapter().setState( BluetoothAdapter.STATE_OFF );
		assertFalse( call( "connect", at( PHONE ), s( UUID_A ), b( true ) ).getAsBool() );
		assertFalse( call( "listen", s( UUID_B ), b( true ) ).getAsBool() );
		assertTrue( events.isEmpty() );

		adapter().setState( BluetoothAdapter.STATE_ON );
		device( PHONE, "Phone" );
		// A malformed UUID fails at once with a connect:error event whose message is invalid:uuid.
		assertFalse( call( "connect", at( PHONE ), s( "not-a-uuid" ), b( true ) ).getAsBool() );
		assertTrue( last( "bluetooth:connection:connect:error" ).contains( "<message>invalid:uuid</message>" ) );
		// A bare string instead of a device object gives invalid:parameters and also an
		// extension:error event.
		assertFalse( call( "connect", s( PHONE ) ).getAsBool() );
		assertTrue( events.stream().anyMatch( e -> e.contains( "<message>invalid:parameters</message>" ) ) );
		assertTrue( last( "extension:error" ) != null );
		assertFalse( call( "disconnect", at( PHONE ), s( "not-a-uuid" ) ).getAsBool() );
		// The disconnect error level is the bare message, not XML.
		assertEquals( "invalid:uuid", last( "bluetooth:connection:disconnect:error" ) );

		assertTrue( call( "connect", at( PHONE ), s( UUID_A ), b( true ) ).getAsBool() );
		// A second connect to the same device and UUID is refused with connection:exists, and the
		// event still names the device.
		assertFalse( call( "connect", at( PHONE ), s( UUID_A ), b( true ) ).getAsBool() );
		String exists = last( "bluetooth:connection:connect:error" );
		assertTrue( exists, exists.contains( "<message>connection:exists</message><device><deviceName>" ) );
		assertTrue( call( "listen", s( UUID_B ), b( true ) ).getAsBool() );
		// A second listen on the same UUID is refused the same way.
		assertFalse( call( "listen", s( UUID_B ), b( true ) ).getAsBool() );
		assertTrue( last( "bluetooth:connection:listen:error" ).contains( "<message>connection:exists</message>" ) );
	}

	@Test
	public void disconnectAndCloseEndTheirConnection() throws Exception
	{
		BluetoothSocket[] sockets = connectAndListen();

		assertTrue( call( "disconnect", at( PHONE ), s( UUID_A ) ).getAsBool() );
		assertFalse( sockets[ 0 ].isConnected() );
		// Once disconnected, the same call finds nothing and returns false.
		assertFalse( call( "disconnect", at( PHONE ), s( UUID_A ) ).getAsBool() );

		assertTrue( call( "close", s( UUID_B ), b( false ) ).getAsBool() );
		assertFalse( sockets[ 1 ].isConnected() );
		// close on an already closed listener returns false.
		assertFalse( call( "close", s( UUID_B ), b( false ) ).getAsBool() );
		// Closed: the same UUID can be listened on again.
		assertTrue( call( "listen", s( UUID_B ), b( false ) ).getAsBool() );
	}

	@Test
	public void closeAllClosesEveryConnection() throws Exception
	{
		BluetoothSocket[] sockets = connectAndListen();

		// closeAll closes both sockets and removes both entries, so reads on either UUID give
		// null.
		assertTrue( call( "closeAll" ).getAsBool() );
		assertFalse( sockets[ 0 ].isConnected() );
		assertFalse( sockets[ 1 ].isConnected() );
		assertNull( call( "readBytes", s( UUID_A ) ) );
		assertNull( call( "readBytes", s( UUID_B ) ) );
		// Nothing is listed any more: listening on UUID_B again is allowed.
		assertTrue( call( "listen", s( UUID_B ), b( false ) ).getAsBool() );
	}

	/** An adapter that refuses to open a server socket, as when Bluetooth is off or the name or UUID is rejected. */
	@Implements( BluetoothAdapter.class )
	public static class RefusingAdapter extends ShadowBluetoothAdapter
	{
		/**
		 * Every server socket request fails with IOException("refused").
		 */
		@Implementation
		protected BluetoothServerSocket listenUsingRfcommWithServiceRecord( String name, UUID uuid ) throws IOException
		{
			throw new IOException( "refused" );
		}
	}

	/** A device that refuses to create a socket. */
	@Implements( BluetoothDevice.class )
	public static class RefusingDevice extends ShadowBluetoothDevice
	{
		/**
		 * Every secure socket request fails the same way.
		 */
		@Implementation
		protected BluetoothSocket createRfcommSocketToServiceRecord( UUID uuid ) throws IOException
		{
			throw new IOException( "refused" );
		}
	}

	@Test
	@Config( shadows = { RefusingAdapter.class, RefusingDevice.class } )
	public void socketsThatCannotBeCreatedAreReportedAndCanBeEnded() throws Exception
	{
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Failures on the connection threads would otherwise go unseen, so uncaught exceptions are
		// collected, and the handler is restored in finally.
		Thread.setDefaultUncaughtExceptionHandler( ( t, e ) -> crashes.add( e ) );
		try
		{
			adapter().setState( BluetoothAdapter.STATE_ON );
			// listen still returns true; the refusal arrives as a listen:error event whose message
			// is the exception's text.
			assertTrue( call( "listen", s( UUID_B ), b( true ) ).getAsBool() );
			assertTrue( last( "bluetooth:connection:listen:error" ).contains( "<message>refused</message>" ) );
			assertTrue( call( "connect", at( PHONE ), s( UUID_A ), b( true ) ).getAsBool() );
			assertTrue( last( "bluetooth:connection:connect:error" ).contains( "<message>refused</message>" ) );
			// Gives both threads time to run and fail, if they were going to.
			Thread.sleep( 200 );
			// Neither thread has a socket to wait on, and neither dies of it.
			assertTrue( crashes.toString(), crashes.isEmpty() );
			// A connection whose socket was never created can still be closed or disconnected.
			assertTrue( call( "close", s( UUID_B ), b( true ) ).getAsBool() );
			assertTrue( call( "disconnect", at( PHONE ), s( UUID_A ) ).getAsBool() );
		}
		finally
		{
			Thread.setDefaultUncaughtExceptionHandler( handler );
		}
	}

	@Test
	public void endingOneConnectionLeavesTheOtherOnItsUuid() throws Exception
	{
		adapter().setState( BluetoothAdapter.STATE_ON );
		// A listener and an outgoing connection share UUID_A.
		assertTrue( call( "listen", s( UUID_A ), b( false ) ).getAsBool() );
		assertTrue( call( "connect", at( PHONE ), s( UUID_A ), b( true ) ).getAsBool() );
		BluetoothContext ctx = (BluetoothContext) context;
		await( () -> ctx.getConnection( UUID_A ) != null );
		// The test keeps the connection the lookup returns once connect has stored it.
		Connection phone = ctx.getConnection( UUID_A );
		assertTrue( call( "disconnect", at( PHONE ), s( UUID_A ) ).getAsBool() );
		// The ended connection has nothing left to read: it answers so rather than failing.
		assertEquals( 0, phone.getByteCount() );
		assertEquals( 0, phone.getBytes().length );
		// The listener on the same UUID is still listed, so close finds it.
		assertTrue( call( "close", s( UUID_A ), b( false ) ).getAsBool() );
	}

	@Test
	public void bytesArrivingWhileBytesAreReadAreKept() throws Exception
	{
		BluetoothSocket[] sockets = connectAndListen();
		// Nothing received yet: an empty read, and no error.
		assertEquals( "[]", call( "readBytes", s( UUID_B ) ).toString() );
		assertNull( last( "extension:error" ) );

		// Each byte is (byte) i, so values wrap: i = 200 gives -56 and i = 256 gives 0.
		byte[] sent = new byte[ 2000 ];
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		for ( int i = 0; i < sent.length; i++ )
		{
			sent[ i ] = (byte) i;
			// One byte is fed and flushed, then read at once, so reads overlap with arrivals on
			// the reader thread.
			shadowOf( sockets[ 1 ] ).getInputStreamFeeder().write( sent[ i ] );
			shadowOf( sockets[ 1 ] ).getInputStreamFeeder().flush();
			readInto( received, UUID_B );
		}
		// Up to 100 further reads, 10 ms apart, collect whatever arrived late.
		for ( int i = 0; i < 100 && received.size() < sent.length; i++ )
		{
			Thread.sleep( 10 );
			readInto( received, UUID_B );
		}
		// All 2000 bytes must come back in order, none lost or repeated.
		assertArrayEquals( sent, received.toByteArray() );
	}

	private void readInto( ByteArrayOutputStream out, String uuid ) throws Exception
	{
		FREByteArray bytes = (FREByteArray) call( "readBytes", s( uuid ) );
		bytes.acquire();
		// The buffer is acquired, its getLength bytes are copied out, and it is released again
		// before the bytes are appended.
		byte[] read = new byte[ (int) bytes.getLength() ];
		bytes.getBytes().get( read );
		bytes.release();
		out.write( read );
	}
}
