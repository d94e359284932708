/*
 * Wraps BluetoothContext.isSupported() as a boolean FREObject without casting or initialising the
 * context; a FREWrongThreadException from object creation leaves null to be returned.
 */
package com.elsarix.extension.bluetooth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.utils.Errors;

public class IsSupportedFunction implements FREFunction 
{
	
	@SuppressWarnings( "null" )
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;
		
		try
		{
			// Only FREWrongThreadException is caught here; unchecked exceptions propagate to the
			// runtime.
			result = FREObject.newObject( BluetoothContext.isSupported() );
		} 
		catch (FREWrongThreadException e) 
		{
			Errors.handleException( context, e );
		}
	
		return result;
	}
	
}
