/*
 * When ctx.v is true, clears the cookies through the controller's cookie manager. The call has no
 * result, and ActionScript always receives null.
 */
package com.elsarix.extension.nativewebview.functions.cookiemanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.utils.Errors;

public class RemoveAllCookiesFunction implements FREFunction
{
	@Override
	public FREObject call( final FREContext context, final FREObject[] args )
	{
		FREObject result = null;
		try
		{
			final NativeWebViewContext ctx = (NativeWebViewContext) context;
			if (ctx.v)
			{
				ctx.controller().cookieManager().removeAllCookies();
			}
		}
		catch (Exception e)
		{
			// Unlike the other functions in this document, this one hands the exception to Errors
			// without the context.
			Errors.handleException(e);
		}
		return result;
	}
}
