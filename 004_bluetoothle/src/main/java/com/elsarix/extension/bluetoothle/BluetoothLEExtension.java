package com.elsarix.extension.bluetoothle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class BluetoothLEExtension implements FREExtension
{
	public  static String					ID					= "com.elsarix.BluetoothLE";
	/**
	 * Set by createContext and reset to null by dispose. Errors.handleException( Throwable )
	 * reports through it.
	 */
	public  static BluetoothLEContext		context				= null;


	/**
	 * 	Creates the context object for the ANE.
	 *
	 * 	@param contextType	the requested context type (not used)
	 */
	public FREContext createContext( String contextType )
	{
		context = new BluetoothLEContext();
		return context;
	}

	public void initialize()
	{
	}


	public void dispose()
	{
		context = null;
	}

}
