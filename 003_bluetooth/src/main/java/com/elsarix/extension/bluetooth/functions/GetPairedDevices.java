package com.elsarix.extension.bluetooth.functions;

import android.bluetooth.BluetoothDevice;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.BluetoothHelper;
import com.elsarix.extension.bluetooth.utils.Errors;
import com.elsarix.extension.bluetooth.utils.Logger;

/**
 * Exposes getPairedDevices as an array of device XML strings, one per bonded device. There is no
 * support or enabled check first.
 */
public class GetPairedDevices implements FREFunction 
{
    public static String TAG = BluetoothExtension.ID + "::" + GetPairedDevices.class.getSimpleName();

    // ------------------------------------------------------------------------
    //
    // Public API
    //
    // ------------------------------------------------------------------------
	
	/**
	* getPairedDevices
	* 
	* This method returns a list of bonded devices on the local Bluetooth 
	* adapter. This will return an empty set if there are no paired devices.
	* The list of paired devices are the devices that have already been paired 
	* with the device. The state of the device does not matter at the time of 
	* the listing.
	* 
	* @return A list of paired devices.
	*/
	@SuppressWarnings( "null" )
    public FREObject call( FREContext context, FREObject[] args )
    {
		Logger.d( TAG, "call()" );

		FREArray result = null;
		
		try
		{
			BluetoothContext ctx = (BluetoothContext) context;
            ctx.initialise();

			// Get the local paired devices
			BluetoothDevice[] pairedDevices = ctx.adapter.getBondedDevices().toArray( new BluetoothDevice[0] );
			
			// An empty bonded set gives a zero-length array, not null.
			result = FREArray.newArray( pairedDevices.length );
			FREObject deviceString;
		    for ( int i = 0; i < pairedDevices.length; i++ ) 
		    {
				BluetoothDevice device = pairedDevices[ i ];
				deviceString = FREObject.newObject( BluetoothHelper.deviceToXML( device, null ) );
				// Positions follow the toArray order of the bonded set, which a set does not
				// define.
				result.setObjectAt( i, deviceString );
			}			    
		} 
		catch (Exception e) 
		{
			// A failure before the array is created returns null. A failure while filling it
			// returns the partly filled array.
			Errors.handleException( context, e );
		}
		
		return result;
	}
	
}
