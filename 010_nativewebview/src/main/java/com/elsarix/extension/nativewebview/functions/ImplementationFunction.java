/*
 * Returns the context's IMPLEMENTATION constant to the runtime as an FREObject; if the object is
 * created off the runtime thread, the error is reported through Errors.handleException and null is
 * returned.
 */
package com.elsarix.extension.nativewebview.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.utils.Errors;

public class ImplementationFunction implements FREFunction 
{
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject retValue = null;
						
		try
		{
			retValue = FREObject.newObject( NativeWebViewContext.IMPLEMENTATION );
		}
		catch (FREWrongThreadException e) 
		{
		    Errors.handleException( context, e );
		}
		
		return retValue;
	} 

}
