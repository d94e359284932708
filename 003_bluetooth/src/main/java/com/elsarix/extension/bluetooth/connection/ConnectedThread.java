package com.elsarix.extension.bluetooth.connection;

import android.bluetooth.BluetoothSocket;

import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.BluetoothHelper;
import com.elsarix.extension.bluetooth.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Reads from a connected socket on its own thread and keeps the received data in the public bytes
 * and byteCount fields that Connection exposes. write() runs on the caller's thread.
 */
public class ConnectedThread extends Thread 
{
	public static final String TAG = BluetoothExtension.ID + "::" + ConnectedThread.class.getSimpleName();
	
	public ConnectedThread(Connection connection, BluetoothSocket socket, Boolean secure) 
	{
		_connection = connection;
		_socket = socket;
		
		InputStream tmpIn = null;
		OutputStream tmpOut = null;

		// Get the input and output streams, using temp objects because
		// member streams are final
		try 
		{
			tmpIn = socket.getInputStream();
			tmpOut = socket.getOutputStream();
		} 
		catch (IOException e) 
		{
			android.util.Log.e( TAG, "Streams not created", e );
		}

		_inStream = tmpIn;
		_outStream = tmpOut;
		
		clearBuffer();
	}

	public void run() 
	{
		Logger.d( TAG, "Begin thread" );

		byte[] buffer = new byte[1024];  // buffer store for the stream
		int bytesRead; // bytes returned from read()

		// Keep listening to the InputStream until an exception occurs
		while (true) 
		{
			try 
			{
				// Read from the InputStream
				bytesRead = _inStream.read(buffer);
								
				// byteCount holds the running total, so reads of 10 then 5 bytes give 15. After
				// the first read, bytes is a copy of all 1024 buffer slots. Only the first
				// byteCount entries are received data. They change under the Connection's lock,
				// which a reader holds from reading them until it clears the buffer.
				synchronized (_connection)
				{
					if (bytes != null) 
					{
						bytes = BluetoothHelper.concatenateByteArrays(bytes, buffer, byteCount, bytesRead);
						byteCount = byteCount + bytesRead;
					} 
					else 
					{
						byteCount = bytesRead;
						// copy so the next read into the buffer does not overwrite the stored bytes
						bytes = buffer.clone();
					}
				}

				Logger.d( TAG, String.format( Locale.UK, "Received %d bytes", byteCount) );

				// One event is fired per read, not per message. Receivers fetch the data through
				// Connection.getBytes and getByteCount.
				_connection.readSuccess();
			} 
			catch (IOException e) 
			{
				Logger.d( TAG, String.format( "Disconnected::%s", e.getMessage() ) );
				
				// Any read failure ends the loop, including one caused by cancel() closing the
				// socket. readError then cancels the Connection.
				_connection.readError();
				
				break;
			}

		}
	}

	/* Sends data to the remote device */
	public void write( byte[] bytes ) 
	{
		try 
		{
			// A success or error event is fired for every write call.
			_outStream.write( bytes );
			_connection.writeSuccess();
		} 
		catch (IOException e) 
		{
			android.util.Log.e( TAG, "Failed to write to output stream", e );
			_connection.writeError( e.toString() );
		}
	}

	/* Closes the socket to shut down the connection */
	public void cancel() 
	{
		try 
		{
			_socket.close();
		} 
		catch (Exception e) 
		{
			android.util.Log.e( TAG, "Connected socket close failed", e );
		}
	}
	
	
	/**
	 * Only the count is reset. The bytes array keeps its contents.
	 */
	public void clearBuffer()
	{
		byteCount = 0;
	}
	
	
	

	///////////////////////////////////////////////////////////////////
	////  VARIABLES
	///////////////////////////////////////////////////////////////////

	private final BluetoothSocket _socket;
	private final Connection _connection;
	
	private final InputStream _inStream;
	private final OutputStream _outStream;

	public int byteCount;
	public byte[] bytes;
	
}
