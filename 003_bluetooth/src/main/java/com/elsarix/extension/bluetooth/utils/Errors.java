package com.elsarix.extension.bluetooth.utils;

import com.adobe.fre.FREContext;

public class Errors
{

    private static final boolean DEBUG_ENABLED = true;


    /**
     * The only overload: BluetoothContext is both an FREContext and an IExtensionContext, so a
     * second one would make BluetoothHelper's call ambiguous.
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

                context.dispatchStatusEventAsync( "extension:error", errorMessage );
            }
        }
        catch( Exception ee )
        {
        }
    }

}
