/*
 * Answers an AIR native-extension call with the controller's display cutout, serialised as a JSON
 * string; failures go to Errors instead of propagating.
 */
package com.elsarix.extension.display.functions.insets;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.display.DisplayContext;
import com.elsarix.extension.display.controller.DisplayCutout;
import com.elsarix.extension.display.utils.Errors;

public class GetDisplayCutoutFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext freContext, FREObject[] freObjects )
    {
        // Stays null when any step throws, so the caller receives null rather than an exception.
        FREObject result = null;
        try
        {
            DisplayContext context = (DisplayContext) freContext;

            DisplayCutout cutout = context.controller().getDisplayCutout();

            result = FREObject.newObject( cutout.toJSONObject().toString() );
        }
        catch( Exception e )
        {
            Errors.handleException( e );
        }
        return result;
    }

}
