/*
 * Serves as the AIR native-extension context for Bluetooth. It hands the runtime a
 * name-to-function map, keeps one list of Connection objects, and listens for adapter and
 * discovery broadcasts. `adapter` and `_connections` stay null until `initialise` runs, so the
 * connection methods depend on it having been called first. Connections are looked up by role:
 * listeners by UUID alone, and clients by device address plus UUID. Results reach the ActionScript
 * side as status events whose payloads are XML strings built by BluetoothHelper.
 */
package com.elsarix.extension.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.bluetooth.connection.Connection;
import com.elsarix.extension.bluetooth.functions.CancelScanFunction;
import com.elsarix.extension.bluetooth.functions.CloseAllFunction;
import com.elsarix.extension.bluetooth.functions.CloseFunction;
import com.elsarix.extension.bluetooth.functions.ConnectFunction;
import com.elsarix.extension.bluetooth.functions.DisableFunction;
import com.elsarix.extension.bluetooth.functions.DisconnectFunction;
import com.elsarix.extension.bluetooth.functions.EnableFunction;
import com.elsarix.extension.bluetooth.functions.EnableWithUIFunction;
import com.elsarix.extension.bluetooth.functions.GetPairedDevices;
import com.elsarix.extension.bluetooth.functions.GetScanModeFunction;
import com.elsarix.extension.bluetooth.functions.GetStateFunction;
import com.elsarix.extension.bluetooth.functions.ImplementationFunction;
import com.elsarix.extension.bluetooth.functions.IsDiscoverableFunction;
import com.elsarix.extension.bluetooth.functions.IsEnabledFunction;
import com.elsarix.extension.bluetooth.functions.IsSupportedFunction;
import com.elsarix.extension.bluetooth.functions.ListenFunction;
import com.elsarix.extension.bluetooth.functions.ReadBytesFunction;
import com.elsarix.extension.bluetooth.functions.SetDiscoverableFunction;
import com.elsarix.extension.bluetooth.functions.ShowSettingsFunction;
import com.elsarix.extension.bluetooth.functions.StartScanFunction;
import com.elsarix.extension.bluetooth.functions.VersionFunction;
import com.elsarix.extension.bluetooth.functions.WriteBytesFunction;
import com.elsarix.extension.bluetooth.receivers.BluetoothDiscoveryReceiver;
import com.elsarix.extension.bluetooth.receivers.BluetoothStateReceiver;
import com.elsarix.extension.bluetooth.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BluetoothContext extends FREContext implements IExtensionContext
{
    /**
     * Log tag passed to every Logger.d call in this class.
     */
    public static   	String                          TAG                 = BluetoothContext.class.getSimpleName();
    
    public static		String							VERSION				= "1.4";
    public static		String							IMPLEMENTATION		= "Android";

    /**
     * Starts as true, and nothing in this class changes it.
     */
    public 				boolean						initialised	        = true;
    
    
    /**
     * Filled lazily by initialise from the default adapter, which Android returns as null on
     * hardware without Bluetooth.
     */
    public  			BluetoothAdapter                adapter             = null;
    /**
     * Null means not yet registered; registerReceivers uses this to avoid registering twice, and
     * dispose uses it to skip unregistering.
     */
    public              BluetoothStateReceiver          stateReceiver       = null;
    public              BluetoothDiscoveryReceiver      discoveryReceiver   = null;
    
    /**
     * Holds listeners and outgoing clients together; the isListener flag on each entry decides
     * which lookup in getConnection can match it.
     */
    private List<Connection>	_connections		= null;
    
    

    public BluetoothContext()
    {
    }

    /**
     * Connections are closed first, then both receivers are unregistered from the same activity
     * they were registered on.
     */
    public void dispose()
    {
    	closeAll();
    	if (stateReceiver != null) this.getActivity().unregisterReceiver( stateReceiver );
        if (discoveryReceiver != null) this.getActivity().unregisterReceiver( discoveryReceiver );
    }

    /**
     * Builds a new map on every call. The keys are the names the ActionScript side calls, so
     * exposing another function means adding an entry here.
     */
    public Map<String, FREFunction> getFunctions()
    {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put( "isSupported",             new IsSupportedFunction() );	
        functionMap.put( "version", 				new VersionFunction() );
        functionMap.put( "implementation", 			new ImplementationFunction() );
        
        functionMap.put( "showSettings",            new ShowSettingsFunction() );
        functionMap.put( "isEnabled",               new IsEnabledFunction() );
        functionMap.put( "enable",                  new EnableFunction() );
        functionMap.put( "enableWithUI",            new EnableWithUIFunction() );
        functionMap.put( "disable",                 new DisableFunction() );
        
        functionMap.put( "getState",                new GetStateFunction() );
        functionMap.put( "getScanMode",             new GetScanModeFunction() );
        functionMap.put( "getPairedDevices",        new GetPairedDevices() );
        functionMap.put( "startScan",               new StartScanFunction() );
        functionMap.put( "cancelScan",              new CancelScanFunction() );
        functionMap.put( "setDeviceDiscoverable",   new SetDiscoverableFunction() );
        functionMap.put( "isDiscoverable",          new IsDiscoverableFunction() );
        
        functionMap.put( "connect",                 new ConnectFunction() );
        functionMap.put( "disconnect",              new DisconnectFunction() );

        functionMap.put( "listen",                  new ListenFunction() );
        functionMap.put( "close",                   new CloseFunction() );
        functionMap.put( "closeAll",                new CloseAllFunction() );

        functionMap.put( "readBytes",               new ReadBytesFunction() );
        functionMap.put( "writeBytes",              new WriteBytesFunction() );
        
        return functionMap;
    }

    
    
    
        
    /**
     * Static and independent of `adapter`, so it answers correctly even before initialise has run.
     */
    public static Boolean isSupported()
	{
		return BluetoothAdapter.getDefaultAdapter() != null;
	}
	
	
	
	/**
	 * Each step runs only when its target is still null, and registerReceivers skips receivers
	 * that already exist, so a repeated call changes nothing.
	 */
	public void initialise()
	{
		if (_connections == null)
		{
			_connections = new ArrayList<Connection>();
		}
		if (adapter == null)
		{
			adapter = BluetoothAdapter.getDefaultAdapter();
		}
        
        registerReceivers();
	}
    
    
    /**
     * Uses two receivers with separate filters: one for adapter state, scan mode, bond and ACL
     * changes, and one for scan results and scan start and finish.
     */
    public void registerReceivers()
    {
        if (stateReceiver == null)
        {
            IntentFilter    filter  = new IntentFilter();
            filter.addAction( BluetoothAdapter.ACTION_STATE_CHANGED );
            filter.addAction( BluetoothAdapter.ACTION_SCAN_MODE_CHANGED );
            filter.addAction( BluetoothDevice.ACTION_BOND_STATE_CHANGED );
            // The ACL actions are given as literal action strings rather than through
            // BluetoothDevice constants.
            filter.addAction( "android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED" );
            filter.addAction( "android.bluetooth.device.action.ACL_DISCONNECTED" );
            
            stateReceiver = new BluetoothStateReceiver();
            this.getActivity().registerReceiver( stateReceiver, filter );
        }
        if (discoveryReceiver == null)
        {
            IntentFilter    filter  = new IntentFilter();
            filter.addAction( BluetoothDevice.ACTION_FOUND );
            filter.addAction( BluetoothAdapter.ACTION_DISCOVERY_STARTED );
            filter.addAction( BluetoothAdapter.ACTION_DISCOVERY_FINISHED );
            
            discoveryReceiver = new BluetoothDiscoveryReceiver();
            this.getActivity().registerReceiver( discoveryReceiver, filter );
        }
    }
    
                                                                                                                                                    
	/**
	 * Returns false in two cases: silently when the adapter is not on, and with a connect:error
	 * event when this device and UUID already have a client entry.
	 */
	public synchronized Boolean connect( BluetoothDevice device, UUID uuid, Boolean secure )
	{
		// Check that the adapter is on before trying anything
		if (adapter.getState() != BluetoothAdapter.STATE_ON)
		{

			return false;
		}
		
		// look for an existing connection to this device with this uuid		
        Connection connection	= getConnection( device, uuid, "", false );
		if (connection != null)
		{
			dispatchStatusEventAsync( "bluetooth:connection:connect:error", BluetoothHelper.connectionToXML( connection.getUUID(), connection.getDevice(), "connection:exists" ) );
			return false;
		}
		// Discovery is stopped before the connection is created, because an ongoing scan slows
		// Bluetooth connection setup.
		adapter.cancelDiscovery();
		
		// Entries are created with an empty name and listen set to false, which marks them as
		// clients for getConnection.
		connection = new Connection( device, adapter, uuid, "", secure, false );
		_connections.add( connection ); 
		dispatchStatusEventAsync( "bluetooth:connection:connecting", BluetoothHelper.connectionToXML( connection.getUUID(), connection.getDevice(), "" ) );
		// True means the entry was listed and the connecting event was queued.
		return true;
	}
	
	
	/**
	 * Looks only at client entries that match both the device address and the UUID. A match is
	 * cancelled and unlisted; no match returns false.
	 */
	public synchronized Boolean disconnect( BluetoothDevice device, UUID uuid )
	{
		Logger.d( TAG, String.format( "disconnect( %s )", uuid.toString() ) );
		Connection conn = getConnection( device, uuid, "", false );
		if (conn != null)
		{
			conn.cancel();
			_connections.remove( conn );
			return true;
		}
		return false;
	}
	
	
	/**
	 * Allows at most one listener per UUID. A second request gets a listen:error event that
	 * carries the UUID but no device element.
	 */
	public synchronized Boolean listen( UUID uuid, String name, Boolean secure )
	{
		
		// Check that the adapter is on before trying anything
		if (adapter.getState() != BluetoothAdapter.STATE_ON)
		{

			return false;
		}
		
		
		// A null device is fine here, because the listener branch of getConnection never reads the
		// device.
		Connection connection	= getConnection( null, uuid, "", true );
		if (connection != null)
		{
			dispatchStatusEventAsync( "bluetooth:connection:listen:error", BluetoothHelper.connectionToXML( uuid, null, "connection:exists" ) );
			return false;
		}

		adapter.cancelDiscovery();
		
		connection = new Connection( null, adapter, uuid, name, secure, true );
		_connections.add( connection ); 
		dispatchStatusEventAsync( "bluetooth:connection:listening", BluetoothHelper.connectionToXML( connection.getUUID(), connection.getDevice(), "" ) );
		return true;
	}
	
	
	/**
	 * Finds the listener by UUID alone, cancels it and unlists it, returning false when no
	 * listener has that UUID.
	 */
	public synchronized Boolean close( UUID uuid, Boolean secure )
	{
		// Stop the listening
		Logger.d( TAG, String.format( "close( %s )", uuid.toString() ) );
		Connection connection = getConnection( null, uuid, "", true );
		if (connection != null)
		{
			connection.cancel();
			_connections.remove( connection );
			return true;
		}
		return false;
	}
	
	
	/**
	 * Always returns true, even when the list is empty.
	 */
	public synchronized Boolean closeAll()
	{
		Logger.d( TAG, String.format( "closeAll()" ) );
		// cancel() unlists each connection through cleanupConnection, so the loop walks a copy;
		// walking _connections itself would throw ConcurrentModificationException or skip entries.
		for (Connection conn : new ArrayList<Connection>( _connections ))
		{
			conn.cancel();
		}
		// Removes any entries that cancel left in the list, so the list ends empty whatever cancel
		// did.
		_connections.clear();
		return true;
	}
	
	
	/**
	 * Unlists the given connection, whether listener or client, without cancelling it. Other
	 * connections on the same UUID stay listed.
	 */
	public synchronized void cleanupConnection( Connection cleanup )
	{
		Logger.d( TAG, String.format( "cleanupConnection( %s )", cleanup.getUUID().toString() ) );
		// Matches by identity, not equals. The loop breaks right after remove, because continuing
		// to iterate after a structural change would throw ConcurrentModificationException.
		for (Connection conn : _connections)
		{
			if (conn == cleanup)
			{
				_connections.remove( conn );
				break;
			}
		}
	}
	

	
	/** 
	 * Returns a connection. The connection could be a host connection, or an outgoing connection.
	 * 
	 * <p> A host connection is defined by the UUID of this host. To find an outgoing connection
	 * we need to know the MAC address of the device and the UUID 
	 * 
	 * @param listen		if <code>true</code> then we're looking for host connections
	 */
	public Connection getConnection( BluetoothDevice device, UUID connectionUUID, String name, Boolean listen )
	{
		// Returns the first match in list order. For a client search, `device` must be non-null,
		// because its address is read for every non-listener entry.
		for (Connection conn : _connections)
		{
			if (listen)
			{
				// Looking for a host connection
				if ((conn.isListener() == true) && compareUUID( conn.getUUID(), connectionUUID ))
				{
					return conn;
				}
			}
			else
			{
				// Look for a client connection
				if ((conn.isListener() == false) &&
						(conn.getDevice().getAddress().equals( device.getAddress() )) &&
								(compareUUID( conn.getUUID(), connectionUUID )))
				{
					return conn;
				}
			}
		}
		return null;
	}
	
	
	
	/**
	 * Returns only entries that are currently connected. For example, a listed client whose link
	 * is not up yet is skipped and the method returns null.
	 */
	public synchronized Connection getConnection( String uuid )
	{
		Logger.d( TAG, String.format( "getConnection( %s )", uuid ) );
		
		// Both listeners and clients can match, since only the UUID and the connected state are
		// checked.
		for (Connection conn : _connections)
		{
			if (compareUUID( conn.getUUID(), uuid ) && (conn.isConnected() == true))
			{
				return conn;
			}
		}
		return null;
	}
	
	
	
	/**
	 * Compares the text forms so that case differences are ignored. Locale.ENGLISH fixes the case
	 * rules, so the device locale cannot change the result.
	 */
	public boolean compareUUID( UUID a, UUID b )
	{
		return a.toString().toLowerCase( Locale.ENGLISH ).equals( b.toString().toLowerCase( Locale.ENGLISH ) );
	}
	
	/**
	 * UUID.toString always gives lowercase hex, so lowering the caller's string lets an uppercase
	 * UUID string match.
	 */
	public boolean compareUUID( UUID a, String b )
	{
		return a.toString().toLowerCase( Locale.ENGLISH ).equals( b.toLowerCase( Locale.ENGLISH ) );
	}   
    
    
    /**
     * Forwards the code and data unchanged to dispatchStatusEventAsync, the FREContext call that
     * queues a status event for the runtime.
     */
    public void dispatchEvent( String code, String data )
    {
        dispatchStatusEventAsync( code, data );
    }

}
