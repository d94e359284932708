/*
 * Forwards a relative scroll request to one native web view. The arguments are identifier, x, y
 * and animated, in that order, and the offsets go unchanged to the matched view's scrollBy.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class ScrollByFunction implements FREFunction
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
                // x and y are read as doubles with no rounding or range check. For example, args
                // (3, 0, -120, true) pass 0, -120 and true to view 3's scrollBy.
                double x    = args[1].getAsDouble();
                double y    = args[2].getAsDouble();
                boolean animated = args[3].getAsBool();
                NativeWebView webView = ctx.controller().getWebView(identifier);
                // If no view has the identifier, nothing happens and null is returned, the same as
                // on success.
                if (webView != null) {
                    webView.scrollBy(x, y, animated);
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
