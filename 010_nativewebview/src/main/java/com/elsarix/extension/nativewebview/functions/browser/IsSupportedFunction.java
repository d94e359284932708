/*
 * Reports to ActionScript whether the controller's browser view is supported. When ctx.v is false
 * it answers false without asking the view.
 */
package com.elsarix.extension.nativewebview.functions.browser;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.utils.Errors;

public class IsSupportedFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			boolean isSupported = false;
			final NativeWebViewContext ctx = (NativeWebViewContext) context;
			if (ctx.v)
			{
				isSupported = ctx.controller().browserView().isSupported();
			}
			result = FREObject.newObject( isSupported );
		}
		catch (Exception e)
		{
			// Any failure, including a context that cannot be cast to NativeWebViewContext, goes
			// to Errors and leaves the result null instead of a boolean.
			Errors.handleException(context, e);
		}
		return result;
	}

}
