/*
 * Creates a web view from two ActionScript objects and returns the new view's identifier. args[1]
 * supplies every WebViewOptions property, and args[0] supplies the x, y, width and height of the
 * viewport. Work happens only when the context's v field is true. If v is false, the caller gets
 * null. If reading any property or creating the view throws, the caller also gets null and the
 * exception goes to Errors.handleException.
 */
package com.elsarix.extension.nativewebview.functions;

import android.graphics.Color;
import android.graphics.Rect;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.WebViewOptions;
import com.elsarix.extension.nativewebview.utils.Errors;

public class WebViewCreateFunction implements FREFunction
{
    
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject retValue = null;
		
		try
		{
            NativeWebViewContext ctx = ((NativeWebViewContext)context);
            if ( ctx.v )
            {
    			int identifier = -1;
    						
    			WebViewOptions options = new WebViewOptions();
    			options.allowInlineMediaPlayback = args[1].getProperty("allowInlineMediaPlayback").getAsBool();
    			options.mediaPlaybackRequiresUserAction = args[1].getProperty("mediaPlaybackRequiresUserAction").getAsBool();
    			options.allowZooming      = args[1].getProperty("allowZooming").getAsBool();
    			options.allowScrolling    = args[1].getProperty("allowScrolling").getAsBool();	
    			options.scrollBarStyle    = args[1].getProperty("scrollBarStyle").getAsString();
    			// Masks the value to its low 24 bits and formats it as six hex digits, so
    			// Color.parseColor gets an opaque #RRGGBB string; for example 0x12FF8800 becomes
    			// "#FF8800", and any alpha byte that was passed in is dropped.
    			options.backgroundColour  = Color.parseColor( String.format( "#%06X", (0xFFFFFF & args[1].getProperty("backgroundColour").getAsInt()) ) );
    			options.backgroundEnabled = args[1].getProperty("backgroundEnabled").getAsBool();
    			options.bounces           = args[1].getProperty("bounces").getAsBool();
    			options.cachePolicy       = args[1].getProperty("cachePolicy").getAsInt();
    			options.disableLongPressGestures  = args[1].getProperty("disableLongPressGestures").getAsBool();
    			options.geolocationEnabled        = args[1].getProperty("geolocationEnabled").getAsBool();
    			options.geolocationUsageDescription	= args[1].getProperty("geolocationUsageDescription").getAsString();
    			options.linkTargetAction  = args[1].getProperty("linkTargetAction").getAsString(); 
    			
    			// The position and size values arrive as doubles and the casts truncate them
    			// toward zero, so 10.7 becomes 10 and -3.9 becomes -3.
    			Rect viewPort = new Rect(
    					(int)args[0].getProperty("x").getAsDouble(),
    					(int)args[0].getProperty("y").getAsDouble(),
    					(int)args[0].getProperty("width").getAsDouble(),
    					(int)args[0].getProperty("height").getAsDouble()
    			);
    			identifier = ctx.controller().createWebView( viewPort, options );		
    
    			retValue = FREObject.newObject( identifier );
            }
		}
		catch (Exception e) 
		{
		    Errors.handleException( context, e );
		}
		
		return retValue;
	} 

}
