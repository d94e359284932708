/*
 * Plays the host's part for extensions under Robolectric: run sets up an activity with a focusable
 * stage, starts the runtime and the Unity bridge with listeners that collect events, then reads
 * command lines from the file named by a system property or from standard input. Each line either
 * waits, calls a Java method Unity-style by reflection, or calls an extension function after
 * loading that extension once per class name. Arguments are JSON values turned into FREObjects or
 * Java values. After every line the main looper is idled and the collected events are printed and
 * cleared, so output follows the order the lines ran in.
 */
package com.elsarix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.adobe.air.AIRRuntime;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * AIR's part, and no more: loads each named extension once (initialize, createContext, getFunctions),
 * calls its functions with the line's arguments, runs the main looper and prints results and status events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Host
{
	public static final String FILE_PROPERTY = "example.file";

	/**
	 * Keyed by extension class name and filled together with functions by load, so any name
	 * present in functions has its context here.
	 */
	private final Map<String, FREContext> contexts = new HashMap<String, FREContext>();
	private final Map<String, Map<String, FREFunction>> functions = new HashMap<String, Map<String, FREFunction>>();
	/**
	 * Guarded by synchronizing on the list itself, since listeners may add from other threads
	 * while printEvents drains it.
	 */
	private final List<String> events = new ArrayList<String>();


	@Test
	public void run() throws Exception
	{
		Activity activity = Robolectric.buildActivity( Activity.class, new Intent( Intent.ACTION_MAIN ) ).setup().get();
		FrameLayout stage = new FrameLayout( activity );
		stage.setFocusable( true );
		stage.setFocusableInTouchMode( true );
		activity.setContentView( stage );
		stage.requestFocus();

		AIRRuntime.start( activity, ( context, code, level ) -> {
			synchronized ( events )
			{
				events.add( "event " + code + " " + level );
			}
		} );
		// Unity's part: the activity for DisplayUnityPlugin, and its messages printed with the events.
		UnityPlayer.currentActivity = activity;
		UnityPlayer.receiver = ( object, method, message ) -> {
			synchronized ( events )
			{
				events.add( "unity " + object + " " + method + " " + message );
			}
		};

		String file = System.getProperty( FILE_PROPERTY, "-" );
		// The default "-" reads commands from standard input; any other value is taken as a file
		// path.
		BufferedReader in = new BufferedReader( "-".equals( file ) ? new InputStreamReader( System.in ) : new FileReader( file ) );
		String line;
		while ( ( line = in.readLine() ) != null )
		{
			line = line.trim();
			// Blank lines and lines starting with # are skipped without idling or printing.
			if ( line.isEmpty() || line.startsWith( "#" ) ) continue;
			try
			{
				step( line );
			}
			catch ( Throwable t )
			{
				// A failing line prints its error and the loop goes on, so events it produced are
				// still printed below it.
				System.out.println( "error " + t );
			}
			idle();
			printEvents();
		}
	}


	private void step( String line ) throws Exception
	{
		// At most three parts: keyword or class name, function name, and the rest kept whole as
		// argument text; "a.B f 1 "x y"" gives a.B, f and 1 "x y".
		String[] parts = line.split( "\\s+", 3 );
		if ( parts[ 0 ].equals( "wait" ) )
		{
			// wait N runs the main looper in 10 ms steps of looper time while also sleeping 10 ms
			// of real time, until N real milliseconds have passed.
			long end = System.currentTimeMillis() + Long.parseLong( parts[ 1 ] );
			while ( System.currentTimeMillis() < end )
			{
				shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 10 ) );
				Thread.sleep( 10 );
			}
			return;
		}
		if ( parts[ 0 ].equals( "unity" ) )
		{
			// Split into four here: keyword, class, method and the argument text.
			String[] unity = line.split( "\\s+", 4 );
			Object result = unity( unity[ 1 ], unity[ 2 ], parseArgs( unity.length > 3 ? unity[ 3 ] : "" ) );
			// String results are printed JSON-quoted; other results go through JSONObject.wrap, so
			// maps and collections print as JSON.
			System.out.println( unity[ 2 ] + " = " + ( result instanceof String ? JSONObject.quote( (String) result ) : String.valueOf( JSONObject.wrap( result ) ) ) );
			return;
		}

		// An unknown class name throws from load and is reported as an error line, while an
		// unknown function name only prints a message.
		Map<String, FREFunction> map = load( parts[ 0 ] );
		FREFunction function = map.get( parts[ 1 ] );
		if ( function == null )
		{
			System.out.println( parts[ 1 ] + ": no such function" );
			return;
		}
		List<Object> values = parseArgs( parts.length > 2 ? parts[ 2 ] : "" );
		FREObject[] args = new FREObject[ values.size() ];
		for ( int i = 0; i < args.length; i++ ) args[ i ] = toFRE( values.get( i ) );
		// The context passed is the one load created for this class, the same one the function map
		// came from.
		FREObject result = function.call( contexts.get( parts[ 0 ] ), args );
		System.out.println( parts[ 1 ] + " = " + ( result == null ? "null" : result.toString() ) );
	}


	private Map<String, FREFunction> load( String className ) throws Exception
	{
		// Each class is instantiated, initialized and given a context only on first use; later
		// lines reuse the stored context and map.
		if ( !functions.containsKey( className ) )
		{
			FREExtension extension = (FREExtension) Class.forName( className ).getDeclaredConstructor().newInstance();
			extension.initialize();
			FREContext context = extension.createContext( "" );
			contexts.put( className, context );
			functions.put( className, context.getFunctions() );
		}
		return functions.get( className );
	}


	/**
	 * Unity's part: the static method of that name, else the method of instance().
	 */
	private Object unity( String className, String method, List<Object> args ) throws Exception
	{
		Class<?> type = Class.forName( className );
		for ( Method m : type.getMethods() )
		{
			// Methods are matched by name and argument count only, and the first match in
			// getMethods order is invoked, so overloads with equal counts are not told apart.
			if ( !m.getName().equals( method ) || m.getParameterCount() != args.size() ) continue;
			// Instance methods are called on whatever the class's public static instance()
			// returns.
			Object target = java.lang.reflect.Modifier.isStatic( m.getModifiers() ) ? null : type.getMethod( "instance" ).invoke( null );
			Object[] values = new Object[ args.size() ];
			for ( int i = 0; i < values.length; i++ ) values[ i ] = toJava( args.get( i ), m.getParameterTypes()[ i ] );
			return m.invoke( target, values );
		}
		throw new NoSuchMethodException( className + "." + method );
	}


	private static Object toJava( Object value, Class<?> type )
	{
		if ( value == JSONObject.NULL ) return null;
		if ( value instanceof Number )
		{
			Number n = (Number) value;
			// Numbers are narrowed to the parameter type, and any other type, Object included,
			// gets a double: 3 stays 3 for an int parameter but becomes 3.0 for a double one.
			if ( type == int.class || type == Integer.class ) return n.intValue();
			if ( type == long.class || type == Long.class ) return n.longValue();
			if ( type == float.class || type == Float.class ) return n.floatValue();
			return n.doubleValue();
		}
		// Non-string values reach String parameters as their text, so a JSON object arrives as its
		// JSON string.
		if ( type == String.class && !( value instanceof String ) ) return value.toString();
		return value;
	}


	private static List<Object> parseArgs( String text )
	{
		List<Object> values = new ArrayList<Object>();
		JSONTokener tokener = new JSONTokener( text );
		try
		{
			// Values are read one after another, separated by whitespace: "1 true "a"" yields 1,
			// true and "a".
			while ( tokener.more() )
			{
				char c = tokener.nextClean();
				// Trailing whitespace keeps more() true; nextClean then skips it and returns 0 at
				// the end, which stops the loop instead of reading an empty value.
				if ( c == 0 ) break;
				// back() puts the peeked character back so nextValue sees the whole token.
				tokener.back();
				values.add( tokener.nextValue() );
			}
		}
		catch ( Exception e )
		{
			throw new IllegalArgumentException( "bad arguments: " + text, e );
		}
		return values;
	}


	private static FREObject toFRE( Object value ) throws Exception
	{
		if ( value == null || value == JSONObject.NULL ) return null;
		if ( value instanceof Boolean ) return FREObject.newObject( (Boolean) value );
		if ( value instanceof String ) return FREObject.newObject( (String) value );
		if ( value instanceof Number )
		{
			double d = ( (Number) value ).doubleValue();
			// Whole numbers within int range become ints and others doubles: 5 and 5.0 give int 5,
			// while 2.5 and 3000000000 give doubles.
			if ( d == Math.rint( d ) && Math.abs( d ) <= Integer.MAX_VALUE ) return FREObject.newObject( (int) d );
			return FREObject.newObject( d );
		}
		if ( value instanceof JSONArray )
		{
			JSONArray a = (JSONArray) value;
			FREArray array = FREArray.newArray( a.length() );
			// Elements are converted recursively, so nested arrays and objects keep their shape.
			for ( int i = 0; i < a.length(); i++ ) array.setObjectAt( i, toFRE( a.get( i ) ) );
			return array;
		}
		// Anything left is taken to be a JSONObject and becomes a plain Object with one property
		// per key.
		JSONObject o = (JSONObject) value;
		FREObject object = FREObject.newObject( "Object", null );
		for ( Iterator<String> keys = o.keys(); keys.hasNext(); )
		{
			String key = keys.next();
			object.setProperty( key, toFRE( o.get( key ) ) );
		}
		return object;
	}


	private static void idle()
	{
		// Runs the tasks due on the main looper now, which delivers broadcasts and posted work
		// before events are printed.
		shadowOf( Looper.getMainLooper() ).idle();
	}

	private void printEvents()
	{
		synchronized ( events )
		{
			for ( String e : events ) System.out.println( e );
			// Cleared after printing so each event is printed only once, under the line during
			// which it arrived.
			events.clear();
		}
	}
}
