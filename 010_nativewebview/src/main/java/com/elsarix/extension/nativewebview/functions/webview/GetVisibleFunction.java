/*
 * Reports whether the identified web view is visible. It returns false when ctx.v is false or no
 * view matches the identifier.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class GetVisibleFunction implements FREFunction
{
	
	@Override
	public FREObject call( final FREContext context, final FREObject[] args )
	{
		FREObject result = null;
		try
		{
			// Starts as false, so both skipped branches fall through to a false answer.
			boolean visible = false;

			final NativeWebViewContext ctx = (NativeWebViewContext) context;
			if (ctx.v)
			{
				final int identifier = args[0].getAsInt();
				
				final NativeWebView view = ctx.controller().getWebView( identifier );
				if (view != null)
				{
					visible = view.getVisible();
				}
			}
			// Created after the lookup on every path that does not throw, so only an exception
			// leaves the caller with null.
			result = FREObject.newObject( visible );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return result; 
	}
	
	
}
