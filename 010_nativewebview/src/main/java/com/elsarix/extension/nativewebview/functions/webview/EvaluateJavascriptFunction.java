/*
 * Runs a script string in an identified web view and returns the string that evaluateJavascript
 * yields back to ActionScript.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class EvaluateJavascriptFunction implements FREFunction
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
				final String script  = args[1].getAsString();
				
				// Starts empty so that an unknown identifier still returns an empty string. The
				// result stays null only when ctx.v is false or an exception is caught.
				String           response = "";
				final NativeWebView view     = ctx.controller().getWebView( identifier );
				if (view != null)
				{
					response = view.evaluateJavascript( script );
				}
				result = FREObject.newObject( response );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return result;
	}

}
