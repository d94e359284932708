// Stand-in for the AIR runtime's Java side (com.adobe.fre): the runtime is not available here.
package com.adobe.fre;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An ActionScript BitmapData: 32-bit pixels, a row every getLineStride32() ints, premultiplied alpha.
 */
public class FREBitmapData extends FREObject
{
	private final int width;
	private final int height;
	private final boolean transparent;
	private final byte[] bits;
	private ByteBuffer buffer;


	private FREBitmapData( int width, int height, boolean transparent, int fill )
	{
		super( null, "flash.display.BitmapData" );
		this.width = width;
		this.height = height;
		this.transparent = transparent;
		this.bits = new byte[ width * height * 4 ];
		ByteBuffer b = ByteBuffer.wrap( bits ).order( ByteOrder.LITTLE_ENDIAN );
		for ( int i = 0; i < width * height; i++ ) b.putInt( fill );
	}


	public static FREBitmapData newBitmapData( int width, int height, boolean transparent, Byte[] fillColor ) throws FREWrongThreadException
	{
		int fill = 0;
		for ( int i = 0; fillColor != null && i < fillColor.length && i < 4; i++ )
		{
			fill = ( fill << 8 ) | ( fillColor[ i ] & 0xFF );
		}
		return new FREBitmapData( width, height, transparent, fill );
	}


	public void acquire() throws FREWrongThreadException
	{
		buffer = ByteBuffer.wrap( bits ).order( ByteOrder.LITTLE_ENDIAN );
	}

	public void release() throws FREWrongThreadException
	{
		buffer = null;
	}

	public int getWidth() throws FREWrongThreadException
	{
		return width;
	}

	public int getHeight() throws FREWrongThreadException
	{
		return height;
	}

	public int getLineStride32() throws FREWrongThreadException
	{
		return width;
	}

	public ByteBuffer getBits() throws FREWrongThreadException
	{
		if ( buffer == null ) throw new IllegalStateException( "BitmapData not acquired" );
		return buffer;
	}

	public boolean hasAlpha() throws FREWrongThreadException
	{
		return transparent;
	}

	public boolean isPremultiplied() throws FREWrongThreadException
	{
		return true;
	}

	public boolean isInvertedY() throws FREWrongThreadException
	{
		return false;
	}

	/**
	 * An empty body: nothing is redrawn in this stub, whereas the runtime's invalidateRect tells
	 * the runtime that this rectangle of the bitmap has changed so it is redrawn.
	 */
	public void invalidateRect( int x, int y, int width, int height ) throws FREWrongThreadException
	{
	}

}
