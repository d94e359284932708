/*
 * Sets the navigation bar style from an integer argument and returns the controller's boolean
 * result, or null on error.
 */
package com.elsarix.extension.display.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.display.DisplayContext;
import com.elsarix.extension.display.utils.Errors;

public class SetNavigationBarStyleFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects)
    {
        FREObject result = null;
        try
        {
            DisplayContext  context     = (DisplayContext) freContext;
            // The style arrives as an int and is passed to the controller unchanged. A missing
            // argument throws before the controller is called.
            int             style       = freObjects[0].getAsInt();
            result = FREObject.newObject( context.controller().setNavigationBarStyle( style ) );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return result;
    }

}
