/*
 * Returns the version constant from BluetoothContext as an ActionScript object; if creating the
 * FREObject throws a wrong-thread exception, it is passed to the error handler and null is
 * returned.
 */
package com.elsarix.extension.bluetooth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.bluetooth.BluetoothContext;
import com.elsarix.extension.bluetooth.utils.Errors;

public class VersionFunction
		implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			result = FREObject.newObject( BluetoothContext.VERSION );
		}
		catch ( FREWrongThreadException e )
		{
			Errors.handleException( context, e );
		}

		return result;
	}
}
