/*
 * Calls historyBack on the web view registered under the identifier. The call has no result, and
 * ActionScript always receives null.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class HistoryBackFunction implements FREFunction 
{
	public static final String TAG = HistoryBackFunction.class.getSimpleName();

	@Override
	public FREObject call( final FREContext context, final FREObject[] args )
	{
		FREObject result = null;
		try
		{
			final NativeWebViewContext ctx = (NativeWebViewContext) context;
			if (ctx.v)
			{
				// args[0] must hold an int identifier. Anything else throws and is passed to
				// Errors together with the context.
				final int identifier = args[0].getAsInt();
				
				final NativeWebView view = ctx.controller().getWebView( identifier );
				// An unknown identifier is ignored without error, so the caller gets no signal
				// that nothing happened.
				if (view != null)
				{
					view.historyBack();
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
