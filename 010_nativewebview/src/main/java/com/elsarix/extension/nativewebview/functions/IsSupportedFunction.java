/*
 * Asks the context's controller whether the web view is supported and returns that boolean as an
 * FREObject; a wrong-thread failure goes to Errors.handleException and null is returned.
 */
package com.elsarix.extension.nativewebview.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.utils.Errors;

public class IsSupportedFunction implements FREFunction 
{
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject retValue = null;
						
		try
		{
			retValue = FREObject.newObject( ((NativeWebViewContext)context).controller().isSupported() );
		}
		catch (FREWrongThreadException e) 
		{
		    Errors.handleException( context, e );
		}
		
		return retValue;
	} 

}
