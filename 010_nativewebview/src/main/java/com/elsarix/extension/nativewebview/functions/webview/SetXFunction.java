/*
 * Moves one native web view horizontally by passing the integer x in args[1] to setX, then returns
 * that x.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class SetXFunction implements FREFunction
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
                int    x = args[1].getAsInt();
                NativeWebView webView = ctx.controller().getWebView(identifier);
                if (webView != null) {
                    webView.setX(x);
                }
                // Returns the requested value, not a value read back from the view. For example, x
                // -50 returns -50 even if no view has the identifier.
                result = FREObject.newObject(x);
            }
		} 
		catch (Exception e)
		{
			Errors.handleException(context, e);
		}
        return result;
    }
}
