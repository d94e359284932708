/*
 * Returns the static BluetoothContext.IMPLEMENTATION value wrapped as an FREObject, without
 * reading the adapter or initialising the context. If FREObject creation throws
 * FREWrongThreadException, the result stays null.
 */
package com.elsarix.extension.bluetooth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.utils.Errors;

public class ImplementationFunction implements FREFunction 
{
	// ------------------------------------------------------------------------
    //
    // Native Extension Interface
    //
    // ------------------------------------------------------------------------
    
    @SuppressWarnings( "null" )
    public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;
		
		try 
		{
			// No cast of context and no initialise() are needed, since only a static field is
			// read.
			result = FREObject.newObject( BluetoothContext.IMPLEMENTATION );
		} 
		catch (FREWrongThreadException e) 
		{
			Errors.handleException( context, e );
		}
	
		return result;
	}
    
    
}
