/*
 * Passes a fullscreen flag from ActionScript to the controller's init and always returns null.
 */
package com.elsarix.extension.display.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.display.DisplayContext;

public class InitFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects)
    {

        try
        {
            // The first argument is read as a boolean. A missing argument throws, and the
            // exception is only printed.
            boolean fullscreenFlag      = freObjects[0].getAsBool();
            DisplayContext context = (DisplayContext) freContext;
            context.controller().init( fullscreenFlag );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }
}
