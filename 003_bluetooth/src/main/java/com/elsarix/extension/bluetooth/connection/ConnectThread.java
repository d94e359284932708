package com.elsarix.extension.bluetooth.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.utils.Logger;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

/**
 * Opens an outgoing RFCOMM connection on its own thread. On success the socket goes to the
 * Connection; on any failure the thread reports back through the Connection.
 */
public class ConnectThread extends Thread 
{
	public static final String TAG = BluetoothExtension.ID + "::" + ConnectThread.class.getSimpleName();
	
	
	/*
	 * Initialises the Connect thread
	 */
	public ConnectThread(Connection connection, BluetoothDevice device, UUID connectionUUID, Boolean secure) 
	{
		Logger.d( TAG, String.format( Locale.UK, "ConnectThread( %s, %s, %b )", device.getName(), connectionUUID.toString(), secure ) );
		
		BluetoothSocket tmp = null;

		_connection = connection;
		_device = device;
		_secure = secure;
		
		try 
		{
			// Secure uses the authenticated RFCOMM socket. Insecure skips authentication and
			// encryption, so it can connect without pairing.
			if (_secure) 
			{
				tmp = _device.createRfcommSocketToServiceRecord(connectionUUID);
			} 
			else 
			{
				tmp = _device.createInsecureRfcommSocketToServiceRecord(connectionUUID);
			}
		} 
		catch (IOException e) 
		{
			android.util.Log.e( TAG, "create socket error" );
			e.printStackTrace();
			// This only fires an event and does not cancel the Connection.
			_connection.socketCreateError( e );
		}
		
		_socket = tmp;
	}

	public void run() 
	{
		// A socket that could not be created was reported by socketCreateError; there is nothing
		// to connect.
		if (_socket == null)
		{
			return;
		}
		
		try 
		{
			// Blocks until connected or failed. If cancel() closes the socket from another thread,
			// this throws and the attempt ends through connectFailed.
			_socket.connect();
		} 
		catch (IOException connectException) 
		{
			android.util.Log.e( TAG, "connect socket error" );
			connectException.printStackTrace();
			
			try 
			{
				// The socket is closed before reporting because connectFailed cancels the whole
				// Connection.
				_socket.close();
			} 
			catch (IOException closeException) 
			{
				android.util.Log.e( TAG, "close socket error" );
				closeException.printStackTrace();
			}
			
			// The connection failed, we need to let the connection know
			
			_connection.connectFailed( connectException );
			
			// We were unable to connect, drop out
			return;
		}

		// The socket is handed to the Connection, which starts the ConnectedThread that reads from
		// it.
		_connection.manageConnection( _socket );
	}

	/* Closes the socket to shut down the connection attempt */
	public void cancel() 
	{
		try 
		{
			if (_socket != null) _socket.close();
		} 
		catch (IOException e) 
		{
			android.util.Log.e( TAG, "close socket error" );
			e.printStackTrace();
		}
	}

	
	
	///////////////////////////////////////////////////////////////////
	////  VARIABLES
	///////////////////////////////////////////////////////////////////
	
	private final BluetoothSocket _socket;
	private final BluetoothDevice _device;
	private final Boolean _secure;
	
	private final Connection _connection;
	
}
