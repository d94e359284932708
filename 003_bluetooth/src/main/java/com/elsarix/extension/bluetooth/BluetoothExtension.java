package com.elsarix.extension.bluetooth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class BluetoothExtension implements FREExtension
{
    public  static String                   ID                  = "com.elsarix.Bluetooth";
	/**
	 * Set by createContext and reset to null by dispose. Helpers such as deviceToFREObject report
	 * errors through it.
	 */
	public  static BluetoothContext  		context    			= null;
	
	/**
	 * 	Creates the context object for the ANE. 
	 * 	
	 * 	@param contextType	the requested context type (not used)
	 */
	public FREContext createContext( String contextType )
	{
		context = new BluetoothContext();
		return context;
	}

	public void initialize()
	{		
	}

	
	public void dispose()
	{
		context = null;
	}

	 
	public BluetoothExtension()
	{
	}

}
