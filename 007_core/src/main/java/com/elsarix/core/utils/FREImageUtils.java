/*
 * Moves Android images into AIR BitmapData form: it writes pixels into a locked BitmapData,
 * encodes them as Base64 bytes in the same layout, or rasterizes a Drawable first. Both pixel
 * writers store each ARGB value as a little-endian int, so each pixel's bytes lie in memory as B,
 * G, R, A.
 */
package com.elsarix.core.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.adobe.fre.FREBitmapData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FREImageUtils
{

	/**
	 * Copies the bitmap's pixels into the BitmapData, row by row, as far as both reach.
	 */
	public static void drawBitmapToBitmapData( Bitmap bitmap, FREBitmapData bd ) throws Exception
	{
		// The BitmapData stays locked for the copy; release runs in finally, even when a step
		// throws.
		bd.acquire();
		try
		{
			int width = Math.min( bitmap.getWidth(), bd.getWidth() );
			int height = Math.min( bitmap.getHeight(), bd.getHeight() );
			int stride = bd.getLineStride32();
			// Pixels are premultiplied only when the target BitmapData is premultiplied.
			boolean premultiply = bd.isPremultiplied();
			ByteBuffer bits = bd.getBits().order( ByteOrder.LITTLE_ENDIAN );
			int[] row = new int[ width ];
			for ( int y = 0; y < height; y++ )
			{
				bitmap.getPixels( row, 0, width, 0, y, width, 1 );
				// An inverted BitmapData stores rows bottom-up, so source row 0 goes to its last
				// line.
				int line = bd.isInvertedY() ? ( bd.getHeight() - 1 - y ) : y;
				for ( int x = 0; x < width; x++ )
				{
					bits.putInt( ( line * stride + x ) * 4, premultiply ? premultiplied( row[ x ] ) : row[ x ] );
				}
			}
			// Only the copied region is marked changed; pixels beyond the bitmap's size keep their
			// old values.
			bd.invalidateRect( 0, 0, width, height );
		}
		finally
		{
			bd.release();
		}
	}


	/**
	 * The bitmap's pixels in BitmapData byte order (premultiplied ARGB, little-endian), as Base64.
	 */
	public static String drawBitmapToBitmapDataBase64String( Bitmap bitmap )
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[ width * height ];
		bitmap.getPixels( pixels, 0, width, 0, 0, width, height );
		// Four bytes per pixel, rows packed with no padding.
		ByteBuffer bytes = ByteBuffer.allocate( pixels.length * 4 ).order( ByteOrder.LITTLE_ENDIAN );
		for ( int pixel : pixels )
		{
			// This encoding always premultiplies, unlike drawBitmapToBitmapData.
			bytes.putInt( premultiplied( pixel ) );
		}
		return Base64.encodeToString( bytes.array(), Base64.NO_WRAP );
	}


	public static Bitmap drawableToBitmap( Drawable drawable )
	{
		if ( drawable == null ) return null;
		if ( drawable instanceof BitmapDrawable && ( (BitmapDrawable) drawable ).getBitmap() != null )
		{
			return ( (BitmapDrawable) drawable ).getBitmap();
		}
		// Drawables without an intrinsic size report -1, so the bitmap is clamped to at least 1 by
		// 1 pixel.
		int width = Math.max( 1, drawable.getIntrinsicWidth() );
		int height = Math.max( 1, drawable.getIntrinsicHeight() );
		Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
		Canvas canvas = new Canvas( bitmap );
		drawable.setBounds( 0, 0, width, height );
		drawable.draw( canvas );
		return bitmap;
	}


	private static int premultiplied( int argb )
	{
		int a = argb >>> 24;
		// Fully opaque pixels need no scaling.
		if ( a == 255 ) return argb;
		// Integer division truncates; for 0x80FF0000, a is 128 and r is 255 × 128 / 255 = 128,
		// giving 0x80800000.
		int r = ( ( argb >> 16 ) & 0xFF ) * a / 255;
		int g = ( ( argb >> 8 ) & 0xFF ) * a / 255;
		int b = ( argb & 0xFF ) * a / 255;
		return ( a << 24 ) | ( r << 16 ) | ( g << 8 ) | b;
	}

}
