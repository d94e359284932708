/*
 * Reads network state for the extension. It lists the device's interfaces through java.net and
 * answers connectivity questions through Android's ConnectivityManager, reached through the
 * activity of the IExtensionContext given at construction. A TelephonyController is created on the
 * first telephony() call and shares that same context. dispose releases both the telephony
 * controller and the context.
 */
package com.elsarix.extension.networkinfo.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.networkinfo.telephony.TelephonyController;

import java.net.Inet6Address;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkInfoController
{
	
	public NetworkInfoController( IExtensionContext extContext )
	{
		_extContext = extContext;		
	}
	
	
	
	/**	Returns the Telephony controller for taking care of the telephony features
	 * 
	 * @return
	 * 		The Telephony controller 
	 */
	public TelephonyController telephony()
	{
		// Created once and reused, so repeated calls return the same instance until dispose sets
		// it back to null.
		if ( _telephony == null )
			_telephony = new TelephonyController( _extContext );
		return _telephony;
	}
	
	
	
	public void dispose()
	{
		if (_telephony != null)
		{
			_telephony.dispose();
			_telephony = null;
		}
		_extContext = null;
	}
	
	
	
	/**
	 * Copies every interface java.net reports into a NetworkInterface and converts each of its
	 * addresses to an InterfaceAddress; any exception from the platform calls goes to the caller.
	 */
	public List<NetworkInterface> getInterfaces() throws Exception
	{
		List<NetworkInterface> interfaces = new ArrayList<NetworkInterface>();
		for (java.net.NetworkInterface ni : Collections.list( java.net.NetworkInterface.getNetworkInterfaces() ))
		{
			NetworkInterface nInt = new NetworkInterface();
			nInt.name = ni.getName();
			nInt.displayName = ni.getDisplayName();
			nInt.mtu = ni.getMTU();
			nInt.active = ni.isUp();
			
			// A null result means no hardware address is available, and the field keeps its
			// empty-string default.
			byte[] mac = ni.getHardwareAddress();
			if (mac != null)
			{
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < mac.length; ++i)
				{
					// Each byte becomes two uppercase hex digits, with a dash before every byte
					// but the first; for example, bytes 0x0A and 0x1B give "0A-1B".
					sb.append( String.format( i == 0 ? "%02X" : "-%02X", mac[i] ) );
				}
				nInt.hardwareAddress = sb.toString();
			}
			
			nInt.addresses = new ArrayList<InterfaceAddress>();
			for (java.net.InterfaceAddress ia : ni.getInterfaceAddresses())
			{
				InterfaceAddress ifa = new InterfaceAddress();
				ifa.address = ia.getAddress().getHostAddress();
				// IPv6 addresses have no broadcast address, so the empty-string default stays.
				if (ia.getBroadcast() != null)
					ifa.broadcast = ia.getBroadcast().getHostAddress();
				ifa.prefixLength = ia.getNetworkPrefixLength();
				// The version defaults to IPV4 and changes only for Inet6Address instances.
				if (ia.getAddress() instanceof Inet6Address)
					ifa.ipVersion = "IPV6";
				nInt.addresses.add( ifa );
			}
			interfaces.add( nInt );
		}
		return interfaces;
	}
	
	
	
	/**
	 * True only when there is an active network and its type is mobile; with no active network it
	 * returns false.
	 */
	public boolean isWWAN() 
	{
		NetworkInfo active = activeNetworkInfo();
		return active != null && active.getType() == ConnectivityManager.TYPE_MOBILE;
	}
	
	
	
	/**
	 * Reports whether the active network is connected; having no active network counts as
	 * unreachable.
	 */
	public boolean isReachable() 
	{
		NetworkInfo active = activeNetworkInfo();
		return active != null && active.isConnected();
	}
	
	
	
	/**
	 * Looks up the ConnectivityManager through the activity on every call, so _extContext must
	 * still be set.
	 */
	private NetworkInfo activeNetworkInfo()
	{
		ConnectivityManager cm = (ConnectivityManager) _extContext.getActivity().getSystemService( Context.CONNECTIVITY_SERVICE );
		return cm.getActiveNetworkInfo();
	}
	
	
	
	
	/*******************************************************************************************
	 * Private Properties
	 *******************************************************************************************/

	private IExtensionContext		_extContext;
	private TelephonyController		_telephony			= null;

}
