package com.elsarix.extension.gameservices.utils;

import com.adobe.fre.FREContext;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.GameServices;
import com.elsarix.extension.gameservices.events.ExtensionEvent;

public class Errors
{

    private static final boolean DEBUG_ENABLED = true;


    /**
     * The only two-argument overload: many callers pass a literal null, which a second
     * reference-typed overload would make ambiguous.
     */
    public static void handleException( FREContext context, Throwable e )
    {
        try
        {
            if ( DEBUG_ENABLED && e != null )
            {
                e.printStackTrace();
            }

            if ( context != null )
            {
                String errorMessage = "unknown";
                try
                {
                    if ( e != null )
                    {
                        errorMessage = e.getMessage();
                    }
                }
                catch( Throwable tt ) {}

                context.dispatchStatusEventAsync( ExtensionEvent.ERROR, errorMessage );
            }
        }
        catch( Exception ee )
        {
        }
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
