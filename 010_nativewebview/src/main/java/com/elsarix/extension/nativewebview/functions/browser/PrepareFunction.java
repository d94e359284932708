/*
 * Asks the controller's browser view to prepare itself and returns the resulting boolean to
 * ActionScript.
 */
package com.elsarix.extension.nativewebview.functions.browser;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.utils.Errors;

public class PrepareFunction implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			boolean success = false;
			final NativeWebViewContext ctx = (NativeWebViewContext) context;
			if (ctx.v)
			{
				success = ctx.controller().browserView().prepare();
			}
			// false is returned both when ctx.v is false and when prepare reports failure, so the
			// caller cannot tell these two cases apart.
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			Errors.handleException(context, e);
		}
		return result;
	}

}
