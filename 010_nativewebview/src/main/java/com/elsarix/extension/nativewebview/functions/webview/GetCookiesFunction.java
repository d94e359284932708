/*
 * Fetches the cookie string of an identified web view and returns it to ActionScript.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class GetCookiesFunction implements FREFunction
{
	
	@Override
	public FREObject call( final FREContext context, final FREObject[] args )
	{
		FREObject result = null;
		try
		{
			// Defaults to the text "{}", which the caller receives when ctx.v is false or no view
			// matches the identifier.
			String cookies = "{}";  

			final NativeWebViewContext ctx = (NativeWebViewContext) context;
			if (ctx.v)
			{
				final int identifier = args[0].getAsInt();
				
				final NativeWebView view = ctx.controller().getWebView( identifier );
				if (view != null)
				{
					cookies = view.getCookies();
				}
			}
			// Built outside the ctx.v check, so a string result is returned on every path that
			// does not throw.
			result = FREObject.newObject( cookies );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return result;
	}

}
