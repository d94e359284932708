/*
 * Reads the viewport rectangle of an identified web view and returns it to ActionScript as a plain
 * Object with x, y, width and height properties. With no matching view the result stays null.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import android.graphics.Rect;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class GetViewPortFunction implements FREFunction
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
				final int identifier = args[0].getAsInt();
				
				final NativeWebView view = ctx.controller().getWebView( identifier );
				if (view != null)
				{
					final Rect viewPort = view.getViewPort();
					// Creates a generic ActionScript Object with no constructor arguments, then
					// fills it one property at a time.
					result = FREObject.newObject( "Object", null );
					result.setProperty( "x", FREObject.newObject( viewPort.left ) );
					result.setProperty( "y", FREObject.newObject( viewPort.top ) );
					// width takes viewPort.right and height takes viewPort.bottom directly. For
					// example, a Rect with left 10 and right 110 gives a width of 110.
					result.setProperty( "width", FREObject.newObject( viewPort.right ) );
					result.setProperty( "height", FREObject.newObject( viewPort.bottom ) );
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
