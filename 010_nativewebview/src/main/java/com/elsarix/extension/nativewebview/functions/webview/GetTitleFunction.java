/*
 * Returns the page title of the web view registered under args[0].
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class GetTitleFunction implements FREFunction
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
				// The identifier is read before the lookup, so a missing first argument throws
				// before the controller is reached.
				final int identifier = args[0].getAsInt();
				
				final NativeWebView view = ctx.controller().getWebView( identifier );
				// Unknown identifiers produce an empty string. The result is null only when ctx.v
				// is false or an exception is caught.
				result = FREObject.newObject( (view==null) ? "" : view.getTitle() );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return result;
	}

}
