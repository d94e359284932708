/*
 * Reports exceptions by printing their stack trace while DEBUG_ENABLED is set and dispatching an
 * "extension:error" event with the message; the one-argument overload targets the static
 * Display.context.
 */
package com.elsarix.extension.display.utils;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.display.Display;

public class Errors
{

    private static final boolean DEBUG_ENABLED = true;


    public static void handleException( IExtensionContext context, Throwable e )
    {
        try
        {
            if ( DEBUG_ENABLED )
            {
                e.printStackTrace();
            }

            // With no context only the stack trace is printed.
            if ( context != null )
            {
                // Stays "unknown" only for a null e; a message-less exception passes on
                // getMessage's result.
                String errorMessage = "unknown";
                try
                {
                    if ( e != null )
                    {
                        errorMessage = e.getMessage();
                    }
                }
                catch( Throwable tt ) {}

                context.dispatchEvent( "extension:error", errorMessage );
            }
        }
        catch( Exception ee )
        {
            if ( DEBUG_ENABLED )
            {
                e.printStackTrace();
            }
        }
    }


    public static void handleException( Throwable e )
    {
        handleException( Display.context, e );
    }

}
