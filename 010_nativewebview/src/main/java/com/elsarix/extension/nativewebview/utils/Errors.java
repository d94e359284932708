package com.elsarix.extension.nativewebview.utils;

import com.adobe.fre.FREContext;
import com.elsarix.extension.nativewebview.NativeWebViewExtension;
import com.elsarix.extension.nativewebview.events.ExtensionEvent;

public class Errors
{

    private static final boolean DEBUG_ENABLED = true;


    /**
     * Prints the trace and, when context is non-null, dispatches "extension:error" with the message. Never throws.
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
            // A failing dispatch is dropped.
        }
    }


    /**
     * Uses NativeWebViewExtension.context; when that is null nothing is dispatched.
     */
    public static void handleException( Throwable e )
    {
        handleException( NativeWebViewExtension.context, e );
    }

}
