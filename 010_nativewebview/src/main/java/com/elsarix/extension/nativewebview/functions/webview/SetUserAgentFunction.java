/*
 * Hands a user-agent string from ActionScript to the native web view chosen by integer identifier,
 * through setUserAgent.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class SetUserAgentFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args ) 
    {
        FREObject result = null;
        try
        {
            NativeWebViewContext ctx = ((NativeWebViewContext)context);
            if (ctx.v)
            {
                int    identifier = args[0].getAsInt();
                // The string is passed to setUserAgent exactly as read, with no trimming or
                // validation here.
                String    userAgent = args[1].getAsString();
                NativeWebView webView = ctx.controller().getWebView(identifier);
                if (webView != null) {
                    // This is reached only for an identifier the controller knows; otherwise the
                    // call silently does nothing and returns null.
                    webView.setUserAgent(userAgent);
                }
            }
		} 
		catch (Exception e)
		{
			Errors.handleException(context, e);
		}
        return result;
    }
}
