/*
 * Robolectric checks of the network-info extension, driven the way the host drives it. Each test
 * starts the runtime with the activity and a listener that records status events as code plus
 * level, creates a context through the extension, and calls functions by name with no arguments.
 * Shadow system services supply the active network and telephony state that the functions read, so
 * results can be set up and compared. The connectivity check relies on the receiver that exists
 * from context creation until dispose.
 */
package com.elsarix.extension.networkinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.adobe.air.AIRRuntime;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NetworkInfoExtensionTest
{
	/**
	 * Copy-on-write, since the listener may add events from whichever thread dispatched them while
	 * the test reads the list.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private Activity activity;
	private FREContext context;


	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity( Activity.class ).setup().get();
		// Each event is recorded as code, a space and level, so a change event with an empty level
		// reads "networkChange ".
		AIRRuntime.start( activity, ( c, code, level ) -> events.add( code + " " + level ) );
		NetworkInfoExtension extension = new NetworkInfoExtension();
		extension.initialize();
		context = extension.createContext( "" );
	}

	private FREObject call( String name )
	{
		// getFunctions is asked again on each call, so every call uses a freshly built function
		// object.
		return context.getFunctions().get( name ).call( context, new FREObject[ 0 ] );
	}

	private void setActive( int type, boolean connected )
	{
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService( Context.CONNECTIVITY_SERVICE );
		// The arguments are detailed state, network type, subtype 0, available true and connected;
		// for example setActive(TYPE_WIFI, false) gives an available but disconnected Wi-Fi
		// network.
		shadowOf( cm ).setActiveNetworkInfo( ShadowNetworkInfo.newInstance(
				connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, type, 0, true, connected ) );
	}


	@Test
	public void identity() throws Exception
	{
		assertEquals( "1.0", call( "version" ).getAsString() );
		assertEquals( "Android", call( "implementation" ).getAsString() );
	}

	@Test
	public void interfacesListTheMachinesInterfacesWithAddresses() throws Exception
	{
		// The listed interfaces are compared position by position with the JVM's own enumeration,
		// so the function must keep that order and list every interface.
		JSONArray listed = new JSONArray( call( "getInterfaces" ).toString() );
		List<NetworkInterface> real = Collections.list( NetworkInterface.getNetworkInterfaces() );
		assertEquals( real.size(), listed.length() );
		for ( int i = 0; i < real.size(); i++ )
		{
			JSONObject ni = listed.getJSONObject( i );
			assertEquals( real.get( i ).getName(), ni.getString( "name" ) );
			assertEquals( real.get( i ).isUp(), ni.getBoolean( "active" ) );
			JSONArray addresses = ni.getJSONArray( "addresses" );
			assertEquals( real.get( i ).getInterfaceAddresses().size(), addresses.length() );
			for ( int j = 0; j < addresses.length(); j++ )
			{
				java.net.InterfaceAddress ia = real.get( i ).getInterfaceAddresses().get( j );
				JSONObject a = addresses.getJSONObject( j );
				assertEquals( ia.getAddress().getHostAddress(), a.getString( "address" ) );
				assertEquals( ia.getNetworkPrefixLength(), a.getInt( "prefixLength" ) );
				// A 4-byte raw address counts as IPV4 and anything else as IPV6.
				assertEquals( ia.getAddress().getAddress().length == 4 ? "IPV4" : "IPV6", a.getString( "ipVersion" ) );
			}
		}
	}

	@Test
	public void wwanAndReachableFollowTheActiveNetwork() throws Exception
	{
		setActive( ConnectivityManager.TYPE_MOBILE, true );
		assertTrue( call( "isWWAN" ).getAsBool() );
		assertTrue( call( "isReachable" ).getAsBool() );

		setActive( ConnectivityManager.TYPE_WIFI, false );
		assertFalse( call( "isWWAN" ).getAsBool() );
		assertFalse( call( "isReachable" ).getAsBool() );

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService( Context.CONNECTIVITY_SERVICE );
		// A null active network is the no-connection case, and both functions must then answer
		// false rather than fail.
		shadowOf( cm ).setActiveNetworkInfo( null );
		assertFalse( call( "isWWAN" ).getAsBool() );
		assertFalse( call( "isReachable" ).getAsBool() );
	}

	@Test
	public void connectivityChangesAreSentUntilDisposed()
	{
		activity.sendBroadcast( new Intent( ConnectivityManager.CONNECTIVITY_ACTION ) );
		// The broadcast is delivered on the main looper, so it is idled before checking; exactly
		// one event, code networkChange with an empty level, is expected.
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( Collections.singletonList( "networkChange " ), events );

		// After dispose the receiver is unregistered, so the second broadcast must add nothing and
		// the count stays at one.
		context.dispose();
		activity.sendBroadcast( new Intent( ConnectivityManager.CONNECTIVITY_ACTION ) );
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( 1, events.size() );
	}

	@Test
	public void telephony() throws Exception
	{
		TelephonyManager tm = (TelephonyManager) activity.getSystemService( Context.TELEPHONY_SERVICE );
		// PHONE_TYPE_CDMA is expected back as the lowercase string "cdma".
		shadowOf( tm ).setPhoneType( TelephonyManager.PHONE_TYPE_CDMA );
		shadowOf( tm ).setNetworkOperatorName( "Carrier" );
		assertTrue( call( "telephony_isSupported" ).getAsBool() );
		assertEquals( "cdma", call( "telephony_getPhoneType" ).getAsString() );
		assertEquals( "Carrier", call( "telephony_getNetworkOperatorName" ).getAsString() );
	}
}
