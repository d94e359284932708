/*
 * Opens the controller's browser view on a URL, styled by colour and animation values read from an
 * ActionScript options object, and returns whether the open succeeded.
 */
package com.elsarix.extension.nativewebview.functions.browser;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.browser.BrowserViewOptions;
import com.elsarix.extension.nativewebview.utils.Errors;

public class OpenWithURLFunction implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			boolean success = false;
			final NativeWebViewContext ctx = (NativeWebViewContext) context;
			if (ctx.v)
			{
				// args[0] holds the URL and args[1] holds the options object. A missing argument
				// or property throws, is caught below, and yields null.
				String url           = args[0].getAsString();
				
				BrowserViewOptions options = new BrowserViewOptions();
				// Each of the four properties must convert to an int. If any conversion throws,
				// openWithUrl is never called.
				options.primaryColour   = args[1].getProperty("primaryColour").getAsInt();
				options.secondaryColour = args[1].getProperty("secondaryColour").getAsInt();
				options.animationIn     = args[1].getProperty("animationIn").getAsInt();
				options.animationOut    = args[1].getProperty("animationOut").getAsInt();
				
				success = ctx.controller().browserView().openWithUrl( url, options );
			}
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			Errors.handleException(context, e);
		}
		return result;
	}

}
