package com.elsarix.extension.networkinfo.controller;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.networkinfo.telephony.TelephonyController;

import java.util.ArrayList;
import java.util.List;

public class NetworkInfoController
{
	
	/**
	 * This same context is later handed to the telephony controller.
	 */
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
		// Created on first use and reused until dispose drops it.
		if ( _telephony == null )
			_telephony = new TelephonyController( _extContext );
		return _telephony;
	}
	
	
	
	public void dispose()
	{
		// Disposes the cached telephony controller and clears it so a later call builds a fresh
		// one.
		if (_telephony != null)
		{
			_telephony.dispose();
			_telephony = null;
		}
		_extContext = null;
	}
	
	
	
	public List<NetworkInterface> getInterfaces() 
	{
		List<NetworkInterface> interfaces = new ArrayList<NetworkInterface>();
		return interfaces;
	}
	
	
	
	public boolean isWWAN() 
	{
		return false;
	}
	
	
	
	public boolean isReachable() 
	{
		return false;
	}
	
	
	
	
	/*******************************************************************************************
	 * Private Properties
	 *******************************************************************************************/

	private IExtensionContext		_extContext;
	private TelephonyController		_telephony			= null;

}
