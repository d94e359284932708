/*
 * Pages one native web view up when ActionScript asks. args[0] names the view by its integer
 * identifier, args[1] says whether to animate, and the view is found through the context's
 * controller.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class PageUpFunction implements FREFunction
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
                // Both arguments are read before the lookup, so a missing or mistyped one throws
                // into the catch block and pageUp is never reached.
                int    identifier = args[0].getAsInt();
                boolean animated = args[1].getAsBool();
                NativeWebView webView = ctx.controller().getWebView(identifier);
                if (webView != null) {
                    webView.pageUp(animated);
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
