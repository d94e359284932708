package com.elsarix.extension.firebase.core.utils;

import com.adobe.fre.FREContext;
import com.elsarix.core.utils.FREUtils;

public class Errors
{

    /**
     * Prints the trace and, when context is non-null, dispatches "extension:error" with the message. Never throws.
     */
    public static void handleException( FREContext context, Throwable e )
    {
        FREUtils.handleException( context, e );
    }

}
