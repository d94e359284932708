/*
 * Forwards an activate request to the context's controller, but only when the context's v field is
 * true; any exception goes to Errors.handleException, and the caller always receives null.
 */
package com.elsarix.extension.nativewebview.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.utils.Errors;

public class ActivateFunction implements FREFunction
{

    
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject retValue = null;

		try
        {
            NativeWebViewContext ctx = ((NativeWebViewContext)context);
            if ( ctx.v )
            {
    			ctx.controller().activate();
            }
        }
		catch (Exception e)
		{
		    Errors.handleException( context, e );
		}
		
		return retValue;
	} 

}
