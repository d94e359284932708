// Stand-in for the AIR runtime's Java side (com.adobe.fre): the runtime is not available here.
package com.adobe.fre;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An ActionScript value: a String, Boolean, int or Number, or an object of a class with dynamic properties.
 * A property that was never set reads as null.
 */
public class FREObject
{
	final Object value;
	final String className;
	final Map<String, FREObject> properties = new LinkedHashMap<String, FREObject>();


	FREObject( Object value, String className )
	{
		this.value = value;
		this.className = className;
	}


	public static FREObject newObject( String value ) throws FREWrongThreadException
	{
		return new FREObject( value, "String" );
	}

	public static FREObject newObject( boolean value ) throws FREWrongThreadException
	{
		return new FREObject( value, "Boolean" );
	}

	public static FREObject newObject( int value ) throws FREWrongThreadException
	{
		return new FREObject( value, "int" );
	}

	public static FREObject newObject( double value ) throws FREWrongThreadException
	{
		return new FREObject( value, "Number" );
	}

	/**
	 * The constructor arguments are ignored and no ActionScript class is looked up or constructed
	 * here. The runtime's newObject creates an instance of the named class by calling its
	 * constructor with these arguments.
	 */
	public static FREObject newObject( String className, FREObject[] args ) throws FREWrongThreadException
	{
		return new FREObject( null, className );
	}


	public FREObject getProperty( String name ) throws FREWrongThreadException
	{
		synchronized ( properties )
		{
			return properties.get( name );
		}
	}

	public void setProperty( String name, FREObject value ) throws FREWrongThreadException
	{
		synchronized ( properties )
		{
			properties.put( name, value );
		}
	}


	public String getAsString() throws FREWrongThreadException
	{
		if ( value instanceof String ) return (String) value;
		// A type mismatch throws IllegalStateException in this stub, whereas the runtime's getAs
		// methods throw FRETypeMismatchException.
		throw new IllegalStateException( "type mismatch: " + className + " is not a String" );
	}

	public int getAsInt() throws FREWrongThreadException
	{
		if ( value instanceof Number ) return ( (Number) value ).intValue();
		throw new IllegalStateException( "type mismatch: " + className + " is not a Number" );
	}

	public double getAsDouble() throws FREWrongThreadException
	{
		if ( value instanceof Number ) return ( (Number) value ).doubleValue();
		throw new IllegalStateException( "type mismatch: " + className + " is not a Number" );
	}

	public Boolean getAsBool() throws FREWrongThreadException
	{
		if ( value instanceof Boolean ) return (Boolean) value;
		throw new IllegalStateException( "type mismatch: " + className + " is not a Boolean" );
	}


	/**
	 * The value as JSON text: what the host shows of a result.
	 */
	@Override
	public String toString()
	{
		Object json = json();
		if ( json instanceof String ) return JSONObject.quote( (String) json );
		return String.valueOf( json );
	}

	Object json()
	{
		if ( value != null ) return value;
		if ( className == null || "String".equals( className ) ) return JSONObject.NULL;
		JSONObject o = new JSONObject();
		synchronized ( properties )
		{
			try
			{
				for ( Map.Entry<String, FREObject> e : properties.entrySet() )
				{
					o.put( e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue().json() );
				}
			}
			catch ( Exception e ) {}
		}
		return o;
	}
}
