/*
 * Returns ApplicationContext.VERSION as a string FREObject without reading its arguments.
 */
package com.elsarix.extension.application.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.application.ApplicationContext;

public class ApplicationVersionFunction implements FREFunction {

	@Override
	public FREObject call( FREContext context, FREObject[] passedArgs ) 
	{
		FREObject result = null;
        
		try
        {
			// The static field is read on every call, so a changed value shows on the next call; a
			// wrong-thread error leaves null.
			result = FREObject.newObject( ApplicationContext.VERSION );
        }
        catch (FREWrongThreadException e)
        {
        }
        return result;
	}

}
