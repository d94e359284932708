/*
 * Answers telephony queries by fetching Android's TelephonyManager through the activity of the
 * IExtensionContext on every call. Both queries catch exceptions, print the stack trace and return
 * a fallback value instead, so callers get a string rather than an exception.
 */
package com.elsarix.extension.networkinfo.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.elsarix.core.utils.IExtensionContext;

public class TelephonyController
{	
	
	public TelephonyController( IExtensionContext extContext )
	{
		_extContext = extContext;		
	}
	
	
	
	public void dispose()
	{
		_extContext = null;
	}
	
	
	
	/**
	 * Always returns true; nothing about the device is checked.
	 */
	public boolean isSupported()
	{
		return true;
	}
	
	
	
	public String getPhoneType()
	{
		try
		{
			TelephonyManager tm = (TelephonyManager) _extContext.getActivity().getSystemService( Context.TELEPHONY_SERVICE );
			// Maps the four known constants to lowercase names; any other value falls through the
			// switch to "unknown", as does a caught exception.
			switch ( tm.getPhoneType() )
			{				
				case TelephonyManager.PHONE_TYPE_CDMA:		return "cdma";
				case TelephonyManager.PHONE_TYPE_GSM:		return "gsm";
				case TelephonyManager.PHONE_TYPE_NONE:		return "none";
				case TelephonyManager.PHONE_TYPE_SIP:		return "sip";
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return "unknown";
	}
	
	
	
	public String getNetworkOperatorName()
	{
		try
		{
			TelephonyManager tm = (TelephonyManager) _extContext.getActivity().getSystemService( Context.TELEPHONY_SERVICE );			
			// If the lookup throws, the method falls back to the empty string below.
			return tm.getNetworkOperatorName();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return "";
	}
	
	
	

	/*******************************************************************************************
	 * Private Properties
	 *******************************************************************************************/

	private IExtensionContext				_extContext;
	
}
