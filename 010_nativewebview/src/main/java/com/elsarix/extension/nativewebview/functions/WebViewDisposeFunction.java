/*
 * Disposes one web view. When the context's v field is true, it reads the integer identifier from
 * args[0] and passes it to the controller's disposeWebView. It always returns null, and a missing
 * argument or any controller exception is reported through Errors.handleException.
 */
package com.elsarix.extension.nativewebview.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.utils.Errors;

public class WebViewDisposeFunction implements FREFunction 
{
	
	public WebViewDisposeFunction( )
	{
	}		
		
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject retValue = null;
								
		try
		{
		    NativeWebViewContext ctx = ((NativeWebViewContext)context);
	        if ( ctx.v )
	        {
    			int identifier = args[0].getAsInt();
                ctx.controller().disposeWebView( identifier );
	        }
		}
		catch (Exception e) 
		{ 
		    Errors.handleException( context, e );
		}
		
		return retValue;
	} 

}
