package com.elsarix.extension.gameservices.utils;

import com.adobe.fre.FREContext;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.GameServices;

public class Errors
{

    /**
     * The only two-argument overload: many callers pass a literal null, which a second
     * reference-typed overload would make ambiguous.
     */
    public static void handleException( FREContext context, Throwable e )
    {
        FREUtils.handleException( context, e );
    }


    /**
     * Uses GameServices.context; when that is null nothing is dispatched.
     */
    public static void handleException( Throwable e )
    {
        IExtensionContext context = GameServices.context;
        handleException( (context instanceof FREContext) ? (FREContext) context : null, e );
    }

}
