/*
 * Reports whether the local adapter is on, as a boolean FREObject. The context is initialised
 * first, then a null adapter is treated as off and yields false. An exception, including a failed
 * cast, yields null.
 */
package com.elsarix.extension.bluetooth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.utils.Errors;
import com.elsarix.extension.bluetooth.utils.Logger;

public class IsEnabledFunction implements FREFunction 
{
    public static String TAG = BluetoothExtension.ID + "::" + IsEnabledFunction.class.getSimpleName();

    // ------------------------------------------------------------------------
    //
    // Public API
    //
    // ------------------------------------------------------------------------
	
	
	/**
	* isEnabled
	* 
	* Returns true if the local Bluetooth adaptor is ON
	* 
	* @return True if the local Bluetooth adaptor is ON, False otherwise.
	*/
	@SuppressWarnings( "null" )
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );
		
		FREObject result = null;
		
		try 
		{
			BluetoothContext ctx = (BluetoothContext) context;
            ctx.initialise();

			// This null check takes the place of the isSupported() test used by the other adapter
			// functions, and no status event is sent when it fails.
			if ( ctx.adapter != null )
			{
				result = FREObject.newObject( ctx.adapter.isEnabled() );
			}
			else
			{
				result = FREObject.newObject( false );
			}
		}
		catch ( Exception e )
		{
			Errors.handleException( context, e );
		}
		
		return result;
	}
	
}
