/*
 * Reports to ActionScript whether the controller says the extension is supported. Failures go to
 * Errors.handleException, and the result is then null.
 */
package com.elsarix.extension.display.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.display.DisplayContext;
import com.elsarix.extension.display.utils.Errors;

public class IsSupportedFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects)
    {
        FREObject result = null;
        try
        {
            DisplayContext context = (DisplayContext) freContext;
            // This may be the first controller() call, which creates the controller and registers
            // it for lifecycle events.
            result = FREObject.newObject( context.controller().isSupported() );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return result;
    }

}
