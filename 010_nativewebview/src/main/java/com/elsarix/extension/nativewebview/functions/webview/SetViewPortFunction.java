/*
 * Reads a rectangle-like object from ActionScript and passes it as an android.graphics.Rect to the
 * matched web view's setViewPort. It then returns a new object with the same four values, so the
 * caller sees exactly what was applied.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import android.graphics.Rect;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class SetViewPortFunction implements FREFunction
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
                // Each property is read as a double and cast to int, which truncates toward zero,
                // so 10.7 becomes 10 and -2.5 becomes -2. The four values fill the Rect's left,
                // top, right and bottom fields in that order, so right holds the width and bottom
                // holds the height.
                Rect viewPort = new Rect(
                        (int)args[1].getProperty("x").getAsDouble(), 
                        (int)args[1].getProperty("y").getAsDouble(), 
                        (int)args[1].getProperty("width").getAsDouble(), 
                        (int)args[1].getProperty("height").getAsDouble()
                );
                NativeWebView webView = ctx.controller().getWebView(identifier);
                if (webView != null) {
                    webView.setViewPort(viewPort);
                }
                // The reply reads the same Rect fields back. For example, {x:10.7, y:20,
                // width:320, height:240} returns {x:10, y:20, width:320, height:240}. The reply is
                // built whether or not a view matched.
                result = FREObject.newObject("Object", null);
                result.setProperty("x", FREObject.newObject(viewPort.left));
                result.setProperty("y", FREObject.newObject(viewPort.top));
                result.setProperty("width", FREObject.newObject(viewPort.right));
                result.setProperty("height", FREObject.newObject(viewPort.bottom));
            }
		} 
		catch (Exception e)
		{
			Errors.handleException(context, e);
		}
        return result;
    }
}
