/*
 * Reports the adapter's scan mode as a string that BluetoothHelper.getScanModeString produces from
 * the raw integer mode. Unsupported hardware yields "scan:mode:none" with no status event, and an
 * exception yields null.
 */
package com.elsarix.extension.bluetooth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.BluetoothHelper;
import com.elsarix.extension.bluetooth.utils.Errors;
import com.elsarix.extension.bluetooth.utils.Logger;

public class GetScanModeFunction implements FREFunction 
{
    public static String TAG = BluetoothExtension.ID + "::" + GetScanModeFunction.class.getSimpleName();

    // ------------------------------------------------------------------------
    //
    // Public API
    //
    // ------------------------------------------------------------------------
	    
	/**
	* getScanMode
	* 
	* Returns the current scan mode of the Bluetooth adapter.
	* 
	* @return Returns the current scan mode of the Bluetooth adapter.
	*/
	@SuppressWarnings( "null" )
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );
		
		FREObject result = null;
		
		try 
		{
			if ( BluetoothContext.isSupported() )
			{
				BluetoothContext ctx = (BluetoothContext) context;
	            ctx.initialise();

	            // The integer from getScanMode() is mapped to a string, so the script side
	            // receives text rather than a platform constant.
	            String scanMode = BluetoothHelper.getScanModeString( ctx.adapter.getScanMode() );
				result = FREObject.newObject( scanMode );
			}
			else
			{
				// Fixed fallback string; the script side must treat it as the unsupported case.
				result = FREObject.newObject( "scan:mode:none" );
			}			
		}
		catch ( Exception e )
		{
			Errors.handleException( context, e );
		}
		
		return result;
	}
	
}
