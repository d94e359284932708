/*
 * Reports, as a boolean, whether the recording component is supported, and does so only while the
 * context's recordingEnabled flag is set.
 */
package com.elsarix.extension.gameservices.functions.recording;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class IsSupportedFunction  implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			boolean isSupported = false;
			GameServicesContext ctx = (GameServicesContext) context;
			// With recordingEnabled false, the answer is false even if the service could record.
			// The manager is not consulted in that case.
			if ( ctx.recordingEnabled )
			{
				if (ctx.getManager().isInitialised() )
				{
					if (ctx.getManager().service.recording() != null)
					{
						isSupported = ctx.getManager().service.recording().isSupported();
					}
				}
			}
			result = FREObject.newObject( isSupported );
		}
		catch (Exception e)
		{
			// An exception leaves result null instead of false.
			Errors.handleException( context, e );
		}
		return result;
	}
}
