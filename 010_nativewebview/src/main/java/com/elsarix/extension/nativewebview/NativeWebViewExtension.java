/*
 * Serves as the runtime entry point for this extension: each createContext call builds a new
 * NativeWebViewContext and stores it in the static context field, and dispose clears that field.
 */
package com.elsarix.extension.nativewebview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class NativeWebViewExtension implements FREExtension 
{
	public static String	ID = "com.elsarix.NativeWebView";
	
	
	public static NativeWebViewContext context;
	
	
	
	@Override
	public void initialize()
	{
	}
	

	@Override
	public FREContext createContext(String contextType)
	{
		context = new NativeWebViewContext();
		return context;
	}
	

	@Override
	public void dispose()
	{		
		context = null;
	}
}
