/*
 * Answers whether the web view registered under an integer identifier can navigate back in its
 * history.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class CanGoBackFunction implements FREFunction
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
				final int identifier = args[0].getAsInt();
				
				// An identifier with no view gives false. When ctx.v is false, no result object is
				// created and null is returned instead of a boolean.
				final NativeWebView view = ctx.controller().getWebView( identifier );
				result = FREObject.newObject( (view==null) ? false : view.canGoBack() );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return result;
	}

}
