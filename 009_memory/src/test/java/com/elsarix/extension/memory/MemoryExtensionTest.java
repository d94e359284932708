/*
 * Robolectric tests that drive the memory extension through its FRE function map and record each
 * status event as "code level". They fire trim callbacks on the Application to check which
 * warnings arrive before and after stopping or disposing.
 */
package com.elsarix.extension.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;

import com.adobe.air.AIRRuntime;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MemoryExtensionTest
{
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private Application application;
	private FREContext context;


	@Before
	public void setUp()
	{
		Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
		application = activity.getApplication();
		// Each status event the context dispatches is recorded as its code, a space and its level,
		// e.g. "memory:warning 10".
		AIRRuntime.start( activity, ( c, code, level ) -> events.add( code + " " + level ) );
		MemoryExtension extension = new MemoryExtension();
		extension.initialize();
		context = extension.createContext( "" );
	}

	private FREObject call( String name )
	{
		// Fetches the function by name from a fresh map and calls it with no arguments; an unknown
		// name would throw a NullPointerException.
		return context.getFunctions().get( name ).call( context, new FREObject[ 0 ] );
	}


	@Test
	public void implementation() throws Exception
	{
		assertEquals( "Android", call( "implementation" ).getAsString() );
	}

	@Test
	public void startSendsTrimLevelsUntilStopped()
	{
		assertNull( call( "startMonitoringMemory" ) );
		// A second start must not register a second listener.
		call( "startMonitoringMemory" );
		application.onTrimMemory( ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW );
		application.onLowMemory();
		// One event each: TRIM_MEMORY_RUNNING_LOW arrives as 10 and onLowMemory as
		// TRIM_MEMORY_COMPLETE, 80. A second registration from the repeated start would have
		// doubled them.
		assertEquals( Arrays.asList( "memory:warning 10", "memory:warning 80" ), events );

		assertNull( call( "stopMonitoringMemory" ) );
		application.onTrimMemory( ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW );
		assertEquals( 2, events.size() );
	}

	@Test
	public void disposeStopsMonitoring()
	{
		call( "startMonitoringMemory" );
		context.dispose();
		application.onTrimMemory( ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW );
		assertEquals( 0, events.size() );
	}
}
