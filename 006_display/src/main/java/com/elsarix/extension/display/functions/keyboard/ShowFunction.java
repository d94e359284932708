/*
 * Forwards an AIR native-extension call to the controller's keyboard show method; it always
 * returns null, so the caller gets no result and learns of failures only through Errors.
 */
package com.elsarix.extension.display.functions.keyboard;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.display.DisplayContext;
import com.elsarix.extension.display.utils.Errors;

public class ShowFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext freContext, FREObject[] freObjects )
    {
        FREObject result = null;
        try
        {
            DisplayContext context = (DisplayContext) freContext;
            context.controller().keyboard().show();
        }
        catch( Exception e )
        {
            Errors.handleException( e );
        }
        return result;
    }

}
