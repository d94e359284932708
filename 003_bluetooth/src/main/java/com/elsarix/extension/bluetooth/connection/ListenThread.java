package com.elsarix.extension.bluetooth.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.utils.Logger;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

/**
 * This thread runs while listening for incoming connections. It behaves
 * like a server-side client. It runs until a connection is accepted
 * (or until cancelled).
 */
public class ListenThread extends Thread 
{
	public static final String TAG = BluetoothExtension.ID + "::" + ListenThread.class.getSimpleName();
	
	
	/**
	 * Constructor
	 * 
	 * @param connection	The connection to notify
	 * 
	 * @param adapter	The Bluetooth Adapter object
	 * 
	 * @param listenUUID	The UUID for this connection, must match on 
	 *                  both server and client 
	 * 
	 * @param name		The unique name for this connection
	 * 
	 * @param secure	The connection should be secure
	 */
	public ListenThread( Connection connection, BluetoothAdapter adapter, UUID listenUUID, String name, Boolean secure )
	{
		// The UUID must match the one the connecting client uses. The name is registered with it
		// in the service record.
		Logger.d( TAG, String.format( Locale.UK, "ListenThread( %s, %b )", listenUUID.toString(), secure ) );
		
		_connection = connection;
    	_uuid = listenUUID;
    	_name = name;
    	_secure = secure;
    	
		BluetoothServerSocket tmp = null;
	      
        // Create a new listening server socket
        try 
        {
            // Secure listens for authenticated, encrypted connections. Insecure accepts clients
            // without pairing.
            if (secure) 
            {
                tmp = adapter.listenUsingRfcommWithServiceRecord( _name, _uuid );
            } 
            else 
            {
                tmp = adapter.listenUsingInsecureRfcommWithServiceRecord( _name, _uuid );
            }
        } 
        catch (IOException e) 
        {
        	// This only fires CONNECTION_LISTEN_ERROR; the Connection is not cancelled.
        	_connection.serverSocketCreateError( e );
        }
        
        _serverSocket = tmp;
	}

	
	public void run() 
	{
		BluetoothSocket socket = null;
        
        // A server socket that could not be created was reported by serverSocketCreateError;
        // there is nothing to accept on.
        if (_serverSocket == null)
        {
        	return;
        }
        
        // Listen to the server socket until a connection is accepted
        while (true) 
        {
            try 
            {
                // This is a blocking call and will only return on a
                // successful connection or an exception
                socket = _serverSocket.accept();
            } 
            catch (IOException e) 
            {
            	_connection.serverSocketAcceptError( e );
                break;
            }

            if (socket == null) 
            {
            	// A null result just goes back to waiting in accept().
            	continue;
            }

            // The server accepted a connection, we need to inform the connection
            _connection.manageConnection( socket );
            
            
            try 
            {
            	socket = null;
				// Each ListenThread serves one client. The server socket is closed after the first
				// accept, and this does not close the accepted socket.
				_serverSocket.close();
			} 
            catch (IOException e)
            {
            	// A close failure here is reported as an accept error, which cancels the
            	// Connection, including the client just accepted.
            	_connection.serverSocketAcceptError( e );
            }
            
            break;
        }

	}
	
	
	/**
     * Cancels the listen socket
     */
    public void cancel()
    {
        // Close errors are ignored here. A successful close ends a blocked accept() in run().
        try 
        {
        	if (_serverSocket != null) _serverSocket.close();
        } 
        catch (IOException e) { }
    }
    
    
    
    /**
     * Get the UUID
     */
    public UUID getUUID()
    {
    	return _uuid;
    }//getUUID()
    
    
    /**
     * Get secure
     */
    public Boolean getSecure()
    {
    	return _secure;
    }//getSecure()
    
    
    
	///////////////////////////////////////////////////////////////
	///// PROPERTIES
	///////////////////////////////////////////////////////////////
    
    private final Connection _connection;
    
    /** The server socket that listens for connections*/
    private final BluetoothServerSocket _serverSocket;
    
    /** Registered connection UUID for this connection */
    private final UUID _uuid;
    
    /** Is the connection secure? */
    private final Boolean _secure;
    
    /** The name to give the connection */
    private final String _name;
}
