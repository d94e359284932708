/*
 * Passes a focus flag from ActionScript to the native web view chosen by identifier, through its
 * setFocus method.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class SetFocusFunction implements FREFunction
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
                // args[1] must be a boolean; a value of another type makes getAsBool throw, and
                // the error goes to the shared handler.
                boolean    focus = args[1].getAsBool();
                
                NativeWebView webView = ctx.controller().getWebView(identifier);
                
                // A missing view is skipped without error, and the method returns null either way.
                if (webView != null) {
                    webView.setFocus(focus);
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
