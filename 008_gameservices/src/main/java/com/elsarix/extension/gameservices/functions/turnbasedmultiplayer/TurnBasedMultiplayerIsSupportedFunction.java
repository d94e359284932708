/*
 * Tells ActionScript whether turn-based multiplayer is supported, defaulting to false when the
 * manager is not initialised or lacks that service.
 */
package com.elsarix.extension.gameservices.functions.turnbasedmultiplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class TurnBasedMultiplayerIsSupportedFunction implements FREFunction
{
    /**
     * Holds the simple class name, "TurnBasedMultiplayerIsSupportedFunction".
     */
    public static String TAG = TurnBasedMultiplayerIsSupportedFunction.class.getSimpleName();


    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            GameServicesContext ctx = (GameServicesContext) context;
            boolean isSupported = false;
            // The && order ensures isSupported() is never called on a null service.
            if ( ctx.getManager().isInitialised() && ctx.getManager().service.turnBasedMultiplayer() != null )
            {
                isSupported = ctx.getManager().service.turnBasedMultiplayer().isSupported();
            }

            result = FREObject.newObject( isSupported );
        }
        catch (Exception e )
        {
            Errors.handleException( context, e );
        }
        // A Boolean FREObject normally; null only if an exception was handled above.
        return result;
    }

}
