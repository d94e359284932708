/*
 * Returns the controller's user interface style string to ActionScript. Errors go to
 * Errors.handleException, and the result is then null.
 */
package com.elsarix.extension.display.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.display.DisplayContext;
import com.elsarix.extension.display.utils.Errors;

public class UserInterfaceStyleFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects)
    {
        FREObject result = null;
        try
        {
            DisplayContext  context = (DisplayContext) freContext;
            // Takes no arguments. The value comes entirely from the controller.
            String style = context.controller().userInterfaceStyle();
            result = FREObject.newObject( style );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return result;
    }

}
