/*
 * Answers an AIR native-extension call with the controller's safe-area insets, logged and then
 * packed into a JSON string with left, top, right and bottom keys; on any failure Errors reports
 * it and null is returned.
 */
package com.elsarix.extension.display.functions.insets;

import androidx.core.graphics.Insets;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.display.DisplayContext;
import com.elsarix.extension.display.utils.Errors;
import com.elsarix.extension.display.utils.Logger;

import org.json.JSONObject;

public class GetSafeAreaFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext freContext, FREObject[] freObjects )
    {
        FREObject result = null;
        try
        {
            DisplayContext context = (DisplayContext) freContext;

            Insets insets = context.controller().getSafeArea();
            Logger.d( "GetSafeAreaFunction", insets.toString() );

            // Keys mirror the Insets fields one to one, e.g. insets (0, 24, 0, 48) become
            // {"left":0,"top":24,"right":0,"bottom":48}.
            JSONObject data = new JSONObject();
            data.put( "left", insets.left );
            data.put( "top", insets.top );
            data.put( "right", insets.right );
            data.put( "bottom", insets.bottom );

            result = FREObject.newObject( data.toString() );
        }
        catch( Exception e )
        {
            Errors.handleException( e );
        }
        return result;
    }

}
