/*
 * Returns the version string reported by the controller. ImplementationFunction, by contrast,
 * reads the Display constant directly.
 */
package com.elsarix.extension.display.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.display.DisplayContext;
import com.elsarix.extension.display.utils.Errors;

public class VersionFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects)
    {
        FREObject result = null;
        try
        {
            DisplayContext context = (DisplayContext) freContext;
            // Calling controller() here creates the controller if no earlier function has done so.
            result = FREObject.newObject( context.controller().version() );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return result;
    }

}
