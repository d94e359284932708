/*
 * Tells ActionScript whether the identified web view supports printing. It answers false whenever
 * no view can be asked.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class IsPrintSupportedFunction implements FREFunction 
{
	public static final String TAG = IsPrintSupportedFunction.class.getSimpleName();

	@Override
	public FREObject call( final FREContext context, final FREObject[] args )
	{
		FREObject result = null;
		try
		{
			// The default of false covers both a false ctx.v and an identifier with no view.
			boolean isPrintingSupported = false;
			
			final NativeWebViewContext ctx = (NativeWebViewContext) context;
			if (ctx.v)
			{
				final int identifier = args[0].getAsInt();
				
				final NativeWebView view = ctx.controller().getWebView( identifier );
				if (view != null)
				{
					isPrintingSupported = view.isPrintingSupported();
				}
			}
			// Wrapped outside the guard, so only a thrown exception makes the function return
			// null.
			result = FREObject.newObject( isPrintingSupported );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		
		return result;
	}

}
