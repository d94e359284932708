/*
 * Returns ApplicationContext.IMPLEMENTATION as a string FREObject and ignores its arguments.
 */
package com.elsarix.extension.application.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.application.ApplicationContext;

public class ApplicationImplementationFunction implements FREFunction {

	@Override
	public FREObject call( FREContext context, FREObject[] passedArgs ) 
	{
		FREObject result = null;

        // A wrong-thread error is swallowed here, so the caller receives null rather than an
        // exception.
        try
        {
                result = FREObject.newObject( ApplicationContext.IMPLEMENTATION );
        }
        catch (FREWrongThreadException e)
        {
        }
        return result;
	}

}
