/*
 * Returns the fixed version string "1.0" to the ActionScript caller, ignoring args.
 */
package com.elsarix.extension.firebase.core.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.core.utils.Errors;

public class VersionFunction implements FREFunction
{
    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        FREObject result = null;

        try
        {
            result = FREObject.newObject( "1.0" );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        // Null here means newObject threw and Errors.handleException was given the exception.
        return result;
    }

}
