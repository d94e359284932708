/*
 * Sends an ActionScript ByteArray over a connection chosen by uuid, the first argument. The second
 * argument, the ByteArray, is acquired, its whole length is copied into a new Java array and
 * handed to the connection's write, and then it is released. The call returns true after the
 * write, false when no connection matches, and null if an exception is caught.
 */
package com.elsarix.extension.bluetooth.functions;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.BluetoothExtension;
import com.elsarix.extension.bluetooth.connection.Connection;
import com.elsarix.extension.bluetooth.utils.Errors;
import com.elsarix.extension.bluetooth.utils.Logger;

public class WriteBytesFunction
		implements FREFunction
{
	public static String TAG = BluetoothExtension.ID + "::" + WriteBytesFunction.class.getSimpleName();

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		Logger.d( TAG, "call" );

		FREObject result = null;
		try
		{
			BluetoothContext ctx = ( (BluetoothContext) context );

			String uuid = args[ 0 ].getAsString();

			FREByteArray data = (FREByteArray) args[ 1 ];

			data.acquire();

			// Find the connection
			Connection connection = ctx.getConnection( uuid );
			if (connection != null)
			{
				// The long length is cast to int to size the array; an empty ByteArray leads to a
				// write of an empty array.
				byte[] bytes = new byte[(int) data.getLength()];

				data.getBytes().get( bytes );
				connection.write( bytes );

				result = FREObject.newObject( true );
			}
			else
			{
                Logger.d( TAG, "ERROR::Connection not found" );
				result = FREObject.newObject( false );
			}

			data.release();
		}
		catch ( Exception e )
		{
			Errors.handleException( context, e );
		}

		return result;
	}
}
