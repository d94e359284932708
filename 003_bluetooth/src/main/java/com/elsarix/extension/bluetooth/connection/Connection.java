package com.elsarix.extension.bluetooth.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.BluetoothHelper;
import com.elsarix.extension.bluetooth.events.BluetoothEvent;

import java.util.UUID;

/**
 * This class does all the work for setting up and managing Bluetooth
 * connections with other devices. It has a thread that listens for
 * incoming connections, a thread for connecting with a device, and a
 * thread for performing data transmissions when connected.
 */
public class Connection  
{		
	/**
	 * Constructor. Prepares a new Connection session.
	 * 
	 * @param device	The remote device to connect to
	 * @param adapter	The BluetoothAdapter object
	 * @param connectionUUID	The UUID for this connection
	 * @param name		The name for this connection
	 * @param secure	The connection should be secure
	 * @param listen	Listen for an incoming connection instead of connecting out
	 */
	public Connection( BluetoothDevice device, BluetoothAdapter adapter, UUID connectionUUID, String name, Boolean secure, Boolean listen ) 
	{
		// For a listener, _device is replaced by the remote device once a client is accepted.
		_device = device;
		_secure = secure;
		_uuid = connectionUUID;
		_name = name;
		_listener = listen;
		
		 // we have an IN-CONNECTION
        if ( _listener )
        {
        	_listenThread = new ListenThread( this, adapter, _uuid, _name, _secure );
        	_listenThread.start();
        }
        else
        {
        	_connectThread = new ConnectThread( this, _device, _uuid, _secure );
        	_connectThread.start();
        }//we are creating an OUT-CONNECTION
	}

	
	
	/**
	 * Get the device attached to this connection
	 */
	public BluetoothDevice getDevice()
	{
		return _device;
	}//getDevice()
	
	
	/**
	 * Get the connection UUID
	 */
	public UUID getUUID()
	{
		return _uuid;
	}//getUUID()
	
	/**
	 * Get the secure
	 */
	public Boolean getSecure()
	{
		return _secure;
	}//getSecure()
	
	/**
	 * Is this connection connected ?
	 * @return TRUE if connected
	 */
	public Boolean isConnected()
	{
		return _connected;
	}
	
	
	/**
	 * Get the connected thread
	 */
	public ConnectedThread getConnectedThread()
	{
		return _connectedThread;
	}//getConnectedThread()
	
	
	/**
	 * Get the connection name
	 */
	public String getName()
	{
		return _name;
	}
	
	
	/**
	 * Is the connection a listener?
	 */
	public Boolean isListener()
	{
		return _listener;
	}
	
	
	/**
	 * Get the byte count
	 * @return the count of bytes
	 */
	public synchronized int getByteCount()
	{
		// _connectedThread is null before manageConnection runs and after cancel; there is
		// nothing to read then. The reader thread changes the bytes and count under this lock.
		ConnectedThread connectedThread = _connectedThread;
		return connectedThread == null ? 0 : connectedThread.byteCount;
	}
	
	
	/**
	 * Get the bytes
	 * @return the bytes
	 */
	public synchronized byte[] getBytes()
	{
		// Empty rather than null before the first read and after cancel.
		ConnectedThread connectedThread = _connectedThread;
		return (connectedThread == null || connectedThread.bytes == null) ? new byte[0] : connectedThread.bytes;
	}
	
	
	
	/**
	 * Clears the buffer on the connected thread
	 */
	public synchronized void clearBuffer()
	{
		ConnectedThread connectedThread = _connectedThread;
		if (connectedThread != null) connectedThread.clearBuffer();
	}
	
	
	/**
	 * Begin managing the connection
	 * 
	 * @param socket	The socket 
	 */
	public synchronized void manageConnection( BluetoothSocket socket ) 
	{		
		// Called from ConnectThread or ListenThread once a socket is connected. It is synchronized
		// with the event callbacks.
		_socket = socket;
		
		if (this.isListener())
		{
			// A listener has no device until a client connects, so the device is taken from the
			// socket and CONNECTION_REMOTE is sent. Outgoing connections send CONNECTION_CONNECTED
			// instead.
			_device = _socket.getRemoteDevice();
			BluetoothExtension.context.dispatchStatusEventAsync( BluetoothEvent.CONNECTION_REMOTE, BluetoothHelper.connectionToXML( _uuid, _device, "" ) );
		}
		else
		{
			BluetoothExtension.context.dispatchStatusEventAsync( BluetoothEvent.CONNECTION_CONNECTED, BluetoothHelper.connectionToXML( _uuid, _device, "" ) );
		}//we are connecting OUT
		
		_connectedThread = new ConnectedThread( this, _socket, _secure );
		_connectedThread.start();
		
		// The connect thread is finished. Dropping it means cancel() closes the socket only
		// through the connected thread.
		_connectThread = null;
		
		// Set last. write() does nothing until both the read thread exists and this flag is true.
		_connected = true;
	}//manageConnection()

	

	/**stop all this threads */
	public void cancel() 
	{	
		// Each thread reference is nulled after it is cancelled, so a repeated call skips stopped
		// threads. cleanupConnection still runs on every call. Each reference is read once, as a
		// worker thread may run cancel at the same time and null it between the check and the call.
		ConnectThread connectThread = _connectThread;
		if ( connectThread != null )
		{
			connectThread.cancel();
			_connectThread = null;
		}
		ConnectedThread connectedThread = _connectedThread;
		if ( connectedThread != null )
		{
			connectedThread.cancel();
			_connectedThread = null;
		}
		ListenThread listenThread = _listenThread;
		if ( listenThread != null)
		{
			listenThread.cancel();
			_listenThread = null;
		}
		
		_connected = false;
		
		BluetoothExtension.context.cleanupConnection( this );
	}

	
	
	/**
	 * Write to the ConnectedThread
	 * 
	 * @param out	The bytes to write
	 */
	public void write( byte[] out ) 
	{
		// Writes made while not connected are dropped without any event.
		if ( _connectedThread != null )
		{
			if ( _connected )
			{
				_connectedThread.write( out );
			}
		}
	}

	
	
	///////////////////////////////////////////////////////////////////////////////
	/////    EVENTS
	///////////////////////////////////////////////////////////////////////////////	
	
	
	
	/**
	 * Indicate that the connection attempt failed and notify the UI Activity.
	 */
	public synchronized void connectFailed( Exception e ) 
	{
		// The failure event is dispatched before cancel, so receivers see it before
		// cleanupConnection runs.
		BluetoothExtension.context.dispatchStatusEventAsync( BluetoothEvent.CONNECTION_CONNECT_FAILED, BluetoothHelper.connectionToXML( _uuid, _device, e.getMessage() ) );
		this.cancel();
	}

	
	/**
	 * Indicate that listening for a connection failed and notify the UI Activity.
	 */
	public synchronized void serverSocketAcceptError( Exception e ) 
	{
		BluetoothExtension.context.dispatchStatusEventAsync( BluetoothEvent.CONNECTION_LISTEN_FAILED, BluetoothHelper.connectionToXML( _uuid, _device, e.getMessage() ) );
		cancel();
	}

	
	public synchronized void writeSuccess() 
	{
		BluetoothExtension.context.dispatchStatusEventAsync( BluetoothEvent.CONNECTION_WRITE_SUCCESS, BluetoothHelper.connectionToXML( _uuid, _device, "" ) );
	}

	
	public synchronized void writeError( String message ) 
	{
		BluetoothExtension.context.dispatchStatusEventAsync( BluetoothEvent.CONNECTION_WRITE_ERROR, BluetoothHelper.connectionToXML( _uuid, _device, message ) );
	}
	
	
	
	/**
	 * Indicate that bytes were received and notify the UI Activity.
	 */
	public synchronized void readSuccess() 
	{
		BluetoothExtension.context.dispatchStatusEventAsync( BluetoothEvent.CONNECTION_RECEIVED_BYTES, BluetoothHelper.connectionToXML( _uuid, _device, "" ) );
	}

	
	public synchronized void readError() 
	{
		// This is the normal disconnect path. A local cancel() closes the socket, the read fails,
		// and this event and a second cancel() follow.
		BluetoothExtension.context.dispatchStatusEventAsync( BluetoothEvent.CONNECTION_DISCONNECTED, BluetoothHelper.connectionToXML( _uuid, _device, "" ) );
		cancel();
	}
	
	
	
	/**
	 * Socket creation errors only fire an event; they do not cancel the Connection.
	 */
	public void serverSocketCreateError( Exception e )
	{
		BluetoothExtension.context.dispatchStatusEventAsync( BluetoothEvent.CONNECTION_LISTEN_ERROR, BluetoothHelper.connectionToXML( _uuid, _device, e.getMessage() ) );
	}
	
		
	public void socketCreateError( Exception e )
	{
		BluetoothExtension.context.dispatchStatusEventAsync( BluetoothEvent.CONNECTION_CONNECT_ERROR, BluetoothHelper.connectionToXML( _uuid, _device, e.getMessage() ) );
	}
	
	
	///////////////////////////////////////////////////////////////////////////////
	/////    PROPERTIES
	///////////////////////////////////////////////////////////////////////////////
	
	/** The socket object for this device's connection */
    private BluetoothSocket _socket;
    
    /** The device for this device's connection */
    private BluetoothDevice _device;
    
    /** Registered connection UUID for this connection */
    private final UUID _uuid;
    
    /** Is the connection secure? */
    private final Boolean _secure;
    
    /** is the connection connected? */
    private Boolean _connected = false;
    
    /** Unique name for this connection */
    private final String _name;
    
    /** Is this connection a listener? */
    private final Boolean _listener;
    
    /** The Bluetooth ListenThread */
    private ListenThread _listenThread = null;
    
    /** The Bluetooth ConnectThread */
    private ConnectThread _connectThread = null;
    
    /** The connected thread the manages the connection */
    private ConnectedThread _connectedThread = null;

}
