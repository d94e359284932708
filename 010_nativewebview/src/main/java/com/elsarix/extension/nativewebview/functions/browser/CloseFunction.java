/*
 * Passes an ActionScript close request to the controller's browser view and hands the boolean it
 * returns back to the runtime.
 */
package com.elsarix.extension.nativewebview.functions.browser;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.utils.Errors;

public class CloseFunction implements FREFunction 
{
	@Override
	public FREObject call( final FREContext context, final FREObject[] args )
	{
		FREObject result = null;
		try
		{
			boolean success = false;
			final NativeWebViewContext ctx = (NativeWebViewContext) context;
			// When ctx.v is false the browser view is not touched, and the caller gets false
			// rather than null.
			if (ctx.v)
			{
				success = ctx.controller().browserView().close();
			}
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			Errors.handleException(context, e);
		}
		return result;
	}

}
