/*
 * Renders the visible area of an identified web view into an Android Bitmap and copies it into the
 * ActionScript BitmapData passed as the second argument.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import android.graphics.Bitmap;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREImageUtils;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class DrawViewportToBitmapDataFunction implements FREFunction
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
				final int                 identifier = args[0].getAsInt();
				// args[1] must be a BitmapData object, because the cast throws on anything else
				// and the exception is routed to Errors.
				final FREBitmapData       bd         = (FREBitmapData) args[1]; 
				
				final NativeWebView view = ctx.controller().getWebView( identifier );
				if (view != null)
				{
					final Bitmap bitmap = view.drawViewportToBitmap();
					// The BitmapData is filled in place. The function itself returns null whether
					// or not a view was found.
					FREImageUtils.drawBitmapToBitmapData( bitmap, bd );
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
