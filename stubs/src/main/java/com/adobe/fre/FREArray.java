// Stand-in for the AIR runtime's Java side (com.adobe.fre): the runtime is not available here.
package com.adobe.fre;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * An ActionScript Array or Vector.
 */
public class FREArray extends FREObject
{
	private final List<FREObject> elements = new ArrayList<FREObject>();
	private final boolean fixed;


	private FREArray( String className, int numElements, boolean fixed )
	{
		super( null, className );
		this.fixed = fixed;
		for ( int i = 0; i < numElements; i++ ) elements.add( null );
	}


	public static FREArray newArray( int numElements ) throws FREWrongThreadException
	{
		return new FREArray( "Array", numElements, false );
	}

	public static FREArray newArray( String classname, int numElements, boolean fixed ) throws FREWrongThreadException
	{
		return new FREArray( "Vector.<" + classname + ">", numElements, fixed );
	}


	public long getLength() throws FREWrongThreadException
	{
		return elements.size();
	}

	public FREObject getObjectAt( long index ) throws FREWrongThreadException
	{
		return elements.get( (int) index );
	}

	public void setObjectAt( long index, FREObject value ) throws FREWrongThreadException
	{
		if ( index >= elements.size() )
		{
			if ( fixed ) throw new IndexOutOfBoundsException( "fixed length " + elements.size() );
			while ( elements.size() <= index ) elements.add( null );
		}
		elements.set( (int) index, value );
	}


	/**
	 * json() is not part of the runtime's FREArray: it gives the elements as a JSON array, with
	 * unset ones as null, for the host to show.
	 */
	@Override
	Object json()
	{
		JSONArray a = new JSONArray();
		for ( FREObject e : elements ) a.put( e == null ? org.json.JSONObject.NULL : e.json() );
		return a;
	}
}
