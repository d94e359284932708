/*
 * Reports to ActionScript, as a boolean, whether the game service's players component is
 * supported.
 */
package com.elsarix.extension.gameservices.functions.players;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class PlayersIsSupportedFunction implements FREFunction {

    public PlayersIsSupportedFunction() {
    }

    public FREObject call(FREContext context, FREObject[] args) {
        FREObject result = null;
        try {
            final GameServicesContext ctx = (GameServicesContext) context;
            // This stays false when the manager is not initialised or has no players component, so
            // a service that is not ready reads as unsupported.
            boolean isSupported = false;
            if (ctx.getManager().isInitialised()) {
                if (ctx.getManager().service.players() != null) {
                    isSupported = ctx.getManager().service.players().isSupported();
                }
            }
            result = FREObject.newObject(isSupported);
        } catch (Exception e) {
            // An exception leaves result null, so the caller gets null instead of false.
            Errors.handleException(context, e);
        }
        return result;
    }

}
