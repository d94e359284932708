/*
 * Loads a URL into the identified web view together with extra request headers built from an
 * ActionScript array of name/value objects. It returns null to ActionScript in every case.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.Header;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

import java.util.ArrayList;

public class LoadURLFunction implements FREFunction 
{
	public static final String TAG = LoadURLFunction.class.getSimpleName();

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
				final String url     = args[1].getAsString();
				
				// Read the headers
				final ArrayList<Header>	additionalHeaders = new ArrayList<>();
				// args[2] must be an ActionScript Array. The cast to FREArray throws on anything
				// else, which aborts the load.
				final FREArray headers = (FREArray) args[2];
				for (int i = 0; i < headers.getLength(); ++i)
				{
					final FREObject freHeader = headers.getObjectAt( i );
					final Header    header    = new Header();
					
					// Each element needs name and value properties that convert to strings. If one
					// element fails, it throws, and neither the headers nor the URL reach the
					// view.
					header.name  = freHeader.getProperty( "name" ).getAsString();
					header.value = freHeader.getProperty( "value" ).getAsString();
					
					additionalHeaders.add( header );
				}
				
				// The headers are built before the lookup, so an unknown identifier still parses
				// them and then loads nothing.
				final NativeWebView view = ctx.controller().getWebView( identifier );
				if (view != null)
				{
					view.loadURL( url, additionalHeaders );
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
