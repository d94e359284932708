/*
 * Forwards a display mode and a layout mode to the controller and returns its boolean outcome.
 */
package com.elsarix.extension.display.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.display.DisplayContext;
import com.elsarix.extension.display.utils.Errors;

public class SetDisplayModeFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects)
    {
        FREObject result = null;
        try
        {
            DisplayContext context = (DisplayContext) freContext;

            // The order is fixed: argument 0 is the display mode and argument 1 is the layout
            // mode. A missing argument throws, and the result is then null.
            String displayMode = freObjects[0].getAsString();
            String layoutMode = freObjects[1].getAsString();

            result = FREObject.newObject( context.controller().setDisplayMode( displayMode, layoutMode ) );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return result;
    }

}
