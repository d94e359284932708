// Stand-in for the AIR runtime's Java side (com.adobe.fre): the runtime is not available here.
package com.adobe.fre;

import java.nio.ByteBuffer;

/**
 * An ActionScript ByteArray. Setting its "length" property resizes it; its bytes are reached between acquire() and release().
 */
public class FREByteArray extends FREObject
{
	private byte[] bytes = new byte[ 0 ];
	private ByteBuffer buffer;


	private FREByteArray()
	{
		super( null, "flash.utils.ByteArray" );
	}


	public static FREByteArray newByteArray() throws FREWrongThreadException
	{
		return new FREByteArray();
	}


	@Override
	public void setProperty( String name, FREObject value ) throws FREWrongThreadException
	{
		if ( "length".equals( name ) )
		{
			byte[] resized = new byte[ value.getAsInt() ];
			System.arraycopy( bytes, 0, resized, 0, Math.min( bytes.length, resized.length ) );
			bytes = resized;
			return;
		}
		super.setProperty( name, value );
	}


	public void acquire() throws FREWrongThreadException
	{
		buffer = ByteBuffer.wrap( bytes );
	}

	public void release() throws FREWrongThreadException
	{
		buffer = null;
	}

	public long getLength() throws FREWrongThreadException
	{
		return bytes.length;
	}

	public ByteBuffer getBytes() throws FREWrongThreadException
	{
		if ( buffer == null ) throw new IllegalStateException( "ByteArray not acquired" );
		return buffer;
	}


	@Override
	Object json()
	{
		org.json.JSONArray a = new org.json.JSONArray();
		for ( byte b : bytes ) a.put( b & 0xFF );
		return a;
	}
}
