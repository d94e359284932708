/*
 * Loads an HTML string into the identified web view, forwarding the MIME type and base URL from
 * ActionScript unchanged. It returns null in every case.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class LoadStringFunction implements FREFunction 
{
	public static final String TAG = LoadStringFunction.class.getSimpleName();

	@Override
	public FREObject call( final FREContext context, final FREObject[] args )
	{
		FREObject result = null;
		try
		{
			final NativeWebViewContext ctx = (NativeWebViewContext) context;
			if (ctx.v)
			{
				// The arguments are positional: identifier, markup, MIME type, base URL. All four
				// are converted before the view is looked up, so a bad one throws even for an
				// unknown identifier.
				final int identifier  = args[0].getAsInt();
				final String html     = args[1].getAsString();
				final String mimeType = args[2].getAsString();
				final String baseUrl  = args[3].getAsString();
				
				final NativeWebView view = ctx.controller().getWebView( identifier );
				if (view != null)
				{
					view.loadString( html, mimeType, baseUrl );
				}
			}
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return result;
	}

}
