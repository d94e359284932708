/*
 * Answers checkUrlSchemeSupport with false for any arguments, which it never reads; if building
 * the result throws a wrong-thread error, the caller gets null.
 */
package com.elsarix.extension.application.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class ApplicationCheckURLSchemeSupportFunction implements FREFunction {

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
