/*
 * Gives the ActionScript caller the fixed platform name "Android", ignoring the context and args
 * arrays.
 */
package com.elsarix.extension.firebase.core.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.core.utils.Errors;

public class ImplementationFunction implements FREFunction
{
    @Override
        public FREObject call (FREContext context, FREObject[] args)
        {
            FREObject result = null;

            try
            {
                result = FREObject.newObject( "Android" );
            }
            catch (Exception e)
            {
                // The exception goes to Errors.handleException with the calling context, and
                // result stays null, so the caller receives null.
                Errors.handleException( context, e );
            }

            return result;
        }

}
