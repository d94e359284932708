package com.elsarix.extension.nativewebview.utils;

import com.adobe.fre.FREContext;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.nativewebview.NativeWebViewExtension;

public class Errors
{

    /**
     * Prints the trace and, when context is non-null, dispatches "extension:error" with the message. Never throws.
     */
    public static void handleException( FREContext context, Throwable e )
    {
        FREUtils.handleException( context, e );
    }


    /**
     * Uses NativeWebViewExtension.context; when that is null nothing is dispatched.
     */
    public static void handleException( Throwable e )
    {
        handleException( NativeWebViewExtension.context, e );
    }

}
