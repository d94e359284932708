package com.elsarix.extension.nativewebview.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebViewOptions;
import com.elsarix.extension.nativewebview.utils.Errors;

public class InitialisePlatformFunction implements FREFunction 
{
	
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject retValue = null;
		
		try
		{
		    NativeWebViewContext ctx = ((NativeWebViewContext)context);
		    
		    NativeWebViewOptions options = new NativeWebViewOptions();
			// args[0] must be an object with a userAgent property. Any failure, including a
			// missing argument, is reported as an extension error, and null is returned.
			options.userAgent = args[0].getProperty("userAgent").getAsString();
			
			ctx.controller().initialisePlatform( options );
			
		}
		catch (Exception e) 
		{ 
			Errors.handleException( context, e );
		}
		
		return retValue;
	} 

}
