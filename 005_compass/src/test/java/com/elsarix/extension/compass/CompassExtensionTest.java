/*
 * Drives the compass extension through its function table under Robolectric, with the AIR
 * runtime's event callback recording each dispatched event as "code level" in a list. setUp builds
 * an activity, starts the runtime with that callback and creates the extension context. Tests then
 * add shadow sensors, call functions by name and push sensor events through the shadow sensor
 * manager, reading back the latest payload per event code. Sensors must be added before register
 * for it to succeed: without them, isSupported and register both return false.
 */
package com.elsarix.extension.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.adobe.air.AIRRuntime;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.extension.compass.listeners.SensorListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CompassExtensionTest
{
	/**
	 * Copy-on-write, so the loop in last() iterates over a snapshot even while the callback
	 * appends events.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private Activity activity;
	private CompassExtension extension;
	private FREContext context;
	private ShadowSensorManager sensors;
	private Sensor accelerometer;
	private Sensor magnetometer;


	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity( Activity.class ).setup().get();
		// Each event becomes "code level"; for example, code "accuracy:changed" with level "3" is
		// stored as "accuracy:changed 3". last() depends on that single space.
		AIRRuntime.start( activity, ( c, code, level ) -> events.add( code + " " + level ) );
		sensors = shadowOf( (SensorManager) activity.getSystemService( Context.SENSOR_SERVICE ) );
		extension = new CompassExtension();
		extension.initialize();
		context = extension.createContext( "" );
	}

	private FREObject call( String name, FREObject... args )
	{
		// Looks the function up by its exported name; an unknown name makes get return null, and
		// the call then throws NullPointerException.
		return context.getFunctions().get( name ).call( context, args );
	}

	private void addSensors()
	{
		accelerometer = ShadowSensor.newInstance( Sensor.TYPE_ACCELEROMETER );
		magnetometer = ShadowSensor.newInstance( Sensor.TYPE_MAGNETIC_FIELD );
		// These sensors exist only in tests that call addSensors, which is why identityAndSupport
		// sees no support.
		sensors.addSensor( accelerometer );
		sensors.addSensor( magnetometer );
	}

	private void feed( Sensor sensor, float... values )
	{
		SensorEvent event = SensorEventBuilder.newBuilder().setSensor( sensor ).setValues( values ).setTimestamp( 1 ).build();
		sensors.sendSensorEventToListeners( event );
	}

	private String last( String code )
	{
		String found = null;
		// A later match overwrites an earlier one, so the newest payload wins. The substring drops
		// the code and the space, so "heading:updated 13.5,x,-1" yields "13.5,x,-1". The result is
		// null if the code never appeared.
		for ( String e : events ) if ( e.startsWith( code + " " ) ) found = e.substring( code.length() + 1 );
		return found;
	}


	@Test
	public void identityAndSupport() throws Exception
	{
		assertEquals( "1.1", call( "version" ).getAsString() );
		assertEquals( "Android", call( "implementation" ).getAsString() );
		assertFalse( call( "isSupported" ).getAsBool() );
		assertFalse( call( "register" ).getAsBool() );
	}

	@Test
	public void registerSendsHeadingsUntilUnregistered() throws Exception
	{
		addSensors();
		assertTrue( call( "isSupported" ).getAsBool() );
		assertTrue( call( "register", FREObject.newObject( SensorManager.SENSOR_DELAY_UI ) ).getAsBool() );
		// An empty level means the event was dispatched without data.
		assertEquals( "", last( "magnetic:field:available" ) );

		// Device flat, magnetic north along -x: the azimuth is 90 degrees.
		feed( accelerometer, 0f, 0f, 9.81f );
		feed( magnetometer, -30f, 0f, -20f );
		String[] raw = last( "heading:raw:updated" ).split( "," );
		assertEquals( 90.0, Double.parseDouble( raw[ 0 ] ), 0.5 );
		assertEquals( "-30.000000,0.000000,-20.000000", last( "magnetic:field:updated" ) );
		// The filtered heading moves 15% of the way there.
		String[] filtered = last( "heading:updated" ).split( "," );
		// 13.5 is 0.15 × 90, so the filter started from 0.
		assertEquals( 13.5, Double.parseDouble( filtered[ 0 ] ), 0.5 );
		assertEquals( "-1", filtered[ 2 ] );

		// Turned to -90: the raw heading stays negative, the filtered one wraps below 0 to about 358.
		feed( accelerometer, 0f, 0f, 9.81f );
		feed( magnetometer, 30f, 0f, -20f );
		assertEquals( -90.0, Double.parseDouble( last( "heading:raw:updated" ).split( "," )[ 0 ] ), 0.5 );
		// From 13.5 towards -90 the short way: 13.5 + 0.15 × (-103.5) ≈ -2.0, which the filter
		// wraps to about 358.
		assertEquals( 358.0, Double.parseDouble( last( "heading:updated" ).split( "," )[ 0 ] ), 0.5 );

		( (SensorListener) sensors.getListeners().get( 0 ) ).onAccuracyChanged( magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH );
		assertEquals( "3", last( "accuracy:changed" ) );

		assertTrue( call( "unregister" ).getAsBool() );
		int before = events.size();
		feed( magnetometer, 10f, 0f, -20f );
		// An unchanged event count after feeding a reading shows no listener is still dispatching.
		assertEquals( before, events.size() );
	}

	@Test
	public void disposingTheContextStopsTheSensors() throws Exception
	{
		addSensors();
		call( "register", FREObject.newObject( SensorManager.SENSOR_DELAY_UI ) );
		context.dispose();
		// Disposing only the context is enough to unregister every sensor listener.
		assertTrue( sensors.getListeners().isEmpty() );
	}

	@Test
	public void disposingTheExtensionStopsTheSensors() throws Exception
	{
		addSensors();
		call( "register", FREObject.newObject( SensorManager.SENSOR_DELAY_UI ) );
		extension.dispose();
		int before = events.size();
		feed( accelerometer, 0f, 0f, 9.81f );
		feed( magnetometer, -30f, 0f, -20f );
		// Feeding a full accelerometer and magnetometer pair after extension.dispose produces no
		// events.
		assertEquals( before, events.size() );
	}

	@Test
	public void lowPassUnwrapsAcrossPi()
	{
		float[] output = { 3.1f, 0f, 0f };
		// The anonymous subclass gives the test access to lowPass from outside the listener's
		// package.
		float[] result = new SensorListener()
		{
			float[] run() { return lowPass( new float[] { -3.1f, 0f, 0f }, output ); }
		}.run();
		// Blends towards -3.1 the short way round: about -3.17, not through 0.
		assertEquals( -3.17, result[ 0 ], 0.02 );
	}
}
