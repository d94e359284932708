/*
 * Returns the controller's display metrics to ActionScript as a JSON string. On any exception it
 * hands the exception to Errors.handleException and returns null.
 */
package com.elsarix.extension.display.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.display.DisplayContext;
import com.elsarix.extension.display.controller.DisplayMetrics;
import com.elsarix.extension.display.utils.Errors;

import org.json.JSONObject;

public class GetDisplayMetricsFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects)
    {
        FREObject result = null;
        try
        {
            DisplayContext context = (DisplayContext) freContext;
            DisplayMetrics displayMetrics = context.controller().getDisplayMetrics();

            // The metrics object is serialized here, so ActionScript receives text and must parse
            // it.
            JSONObject object = displayMetrics.toJSONObject();
            result = FREObject.newObject( object.toString() );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return result;
    }
}
