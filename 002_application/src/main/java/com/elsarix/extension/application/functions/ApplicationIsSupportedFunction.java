/*
 * Answers ActionScript's support query with true; if newObject throws FREWrongThreadException
 * because the call runs off the runtime thread, null is returned instead.
 */
package com.elsarix.extension.application.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class ApplicationIsSupportedFunction implements FREFunction {

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;

		try
        {
            result = FREObject.newObject( true );
        }
        catch (FREWrongThreadException e) {}

        return result;
    }

}
