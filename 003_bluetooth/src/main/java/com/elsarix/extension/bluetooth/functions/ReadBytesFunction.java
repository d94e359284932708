/*
 * Drains the bytes buffered on one connection into a new ActionScript ByteArray. The connection is
 * looked up on the extension context by the uuid string in the first argument. While the
 * connection's monitor is held, the code reads the pending byte count, copies that many bytes from
 * the start of the connection's buffer, and then clears the buffer. The call returns null when no
 * connection matches or when an exception reaches the catch block.
 */
package com.elsarix.extension.bluetooth.functions;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.connection.Connection;
import com.elsarix.extension.bluetooth.utils.Errors;
import com.elsarix.extension.bluetooth.utils.Logger;

import java.nio.ByteBuffer;

public class ReadBytesFunction
		implements FREFunction
{
	public static String TAG = BluetoothExtension.ID + "::" + ReadBytesFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );

		FREByteArray result = null;
		try
		{
			String uuid = args[ 0 ].getAsString();

			// Find the connection
			BluetoothContext ctx = ( (BluetoothContext) context );
			Connection connection = ctx.getConnection( uuid );
			if (connection != null)
			{
                Logger.d( TAG, "Found connection" );
				// Held until the buffer is cleared, so bytes the reader thread appends meanwhile
				// wait for the next read instead of being cleared unread.
				synchronized (connection)
				{
					int byteCount = connection.getByteCount();
                    Logger.d( TAG, String.format( "byteCount = %d", byteCount ) );

                    // Copy bytes

                    result = FREByteArray.newByteArray();
                    // The length is set before acquire, so the acquired buffer already spans
                    // byteCount bytes; with 12 pending bytes the ByteArray is 12 long, and all 12
                    // are copied in from offset 0.
                    result.setProperty( "length", FREObject.newObject(byteCount) );

                    result.acquire();
                    ByteBuffer resultBuffer = result.getBytes();
                    resultBuffer.position(0);
                    resultBuffer.put( connection.getBytes(), 0, byteCount );
                    result.release();

                    connection.clearBuffer();
				}
			}
			else
			{
				Logger.d( TAG, "No connection matching uuid" );
			}
		}
		catch ( Exception e )
		{
			Errors.handleException( context, e );
		}

		return result;
	}
}
