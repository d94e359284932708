/*
 * Native side of the network-info extension context: it maps function names to FREFunction
 * objects, lazily builds one NetworkInfoController bound to itself, and turns Android connectivity
 * broadcasts into status events. The receiver is registered in the constructor and unregistered in
 * dispose, so change events flow only between those two calls. Dispose also releases the
 * controller, and a later controller() call would then build a new one.
 */
package com.elsarix.extension.networkinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.networkinfo.controller.NetworkInfoController;
import com.elsarix.extension.networkinfo.events.NetworkInfoEvent;
import com.elsarix.extension.networkinfo.functions.GetInterfacesFunction;
import com.elsarix.extension.networkinfo.functions.ImplementationFunction;
import com.elsarix.extension.networkinfo.functions.IsReachableFunction;
import com.elsarix.extension.networkinfo.functions.IsWWANFunction;
import com.elsarix.extension.networkinfo.functions.VersionFunction;
import com.elsarix.extension.networkinfo.functions.telephony.GetNetworkOperatorNameFunction;
import com.elsarix.extension.networkinfo.functions.telephony.GetPhoneTypeFunction;
import com.elsarix.extension.networkinfo.functions.telephony.IsSupportedFunction;

import java.util.HashMap;
import java.util.Map;

public class NetworkInfoContext extends FREContext implements IExtensionContext
{
	
	public			boolean		v			= true;
	
	
	
	public NetworkInfoContext()
	{
		// Connectivity changes are sent as NetworkInfoEvent.CHANGE until dispose.
		_receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive( Context context, Intent intent )
			{
				dispatchEvent( NetworkInfoEvent.CHANGE, "" );
			}
		};
		// Registration goes through the application context, which is kept in a field so that
		// dispose unregisters from the same context the receiver was registered on.
		_receiverContext = getActivity().getApplicationContext();
		_receiverContext.registerReceiver( _receiver, new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION ) );
	}
	
	
	
	@Override
	public void dispose()
	{
		// The null check makes a second dispose harmless: it finds the receiver cleared and skips
		// unregisterReceiver, which Android rejects for a receiver it no longer holds.
		if (_receiver != null)
		{
			_receiverContext.unregisterReceiver( _receiver );
			_receiver = null;
			_receiverContext = null;
		}
		if (_controller != null)
		{
			_controller.dispose();
			_controller = null;
		}
	}
	
	
	
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// A fresh map with fresh function instances is built on every call; the keys are the names
		// callers use to look functions up.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		
		functionMap.put( "version",								new VersionFunction() );
		functionMap.put( "implementation",						new ImplementationFunction() );
		
		functionMap.put( "getInterfaces",						new GetInterfacesFunction() );
		functionMap.put( "isWWAN",								new IsWWANFunction() );
		functionMap.put( "isReachable",							new IsReachableFunction() );
		
		functionMap.put( "telephony_isSupported",				new IsSupportedFunction() );
		functionMap.put( "telephony_getPhoneType",				new GetPhoneTypeFunction() );
		functionMap.put( "telephony_getNetworkOperatorName",	new GetNetworkOperatorNameFunction() );
		
		return functionMap;
	}
	
	
	
	public NetworkInfoController controller()
	{
		// Created on first use with a reference back to this context, then reused until dispose
		// clears it.
		if (_controller == null)
		{
			_controller = new NetworkInfoController( this );
		}
		return _controller;
	}
	
	
	
	@Override
	public void dispatchEvent( String code, String data )
	{
		try
		{
			// Any exception from the dispatch is discarded, so a broadcast callback never throws
			// out of onReceive.
			this.dispatchStatusEventAsync( code, data );
		}
		catch (Exception e)
		{
		}
	}
	
	
	

	/*******************************************************************************************
	 * Private Properties
	 *******************************************************************************************/

	private NetworkInfoController		_controller;
	private BroadcastReceiver			_receiver;
	private Context						_receiverContext;
	
}
