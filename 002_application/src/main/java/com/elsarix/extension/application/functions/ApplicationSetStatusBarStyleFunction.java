/*
 * Answers setStatusBarStyle with false, reads no arguments and changes no style; a wrong-thread
 * error while building the result yields null.
 */
package com.elsarix.extension.application.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class ApplicationSetStatusBarStyleFunction implements FREFunction {

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		
		try
        {
            result = FREObject.newObject( false );
        }
        catch (FREWrongThreadException e) {}
        
        return result;
	}

}
