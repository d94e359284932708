/*
 * Takes no action and returns null, whatever context and arguments it is given.
 */
package com.elsarix.extension.nativewebview.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class InitCacheFunction implements FREFunction
{
    
	
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject retValue = null;
		
		return retValue;
	} 

}
