/*
 * Returns the Display.IMPLEMENTATION constant as an ActionScript string. This function never
 * touches the controller, so it works before any controller exists.
 */
package com.elsarix.extension.display.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.display.Display;
import com.elsarix.extension.display.utils.Errors;

public class ImplementationFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            result = FREObject.newObject( Display.IMPLEMENTATION );
        }
        catch (Exception e)
        {
            // When creating the string fails, the error is reported and null is returned.
            Errors.handleException( e );
        }
        return result;
    }
}
