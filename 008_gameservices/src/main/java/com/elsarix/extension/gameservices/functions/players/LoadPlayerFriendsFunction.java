/*
 * Native extension function that asks the game service's players component to load the player's
 * friends and returns that call's boolean result to the calling ActionScript code.
 */
package com.elsarix.extension.gameservices.functions.players;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class LoadPlayerFriendsFunction implements FREFunction {

    public LoadPlayerFriendsFunction() {
    }

    public FREObject call(FREContext context, FREObject[] args) {
        FREObject result = null;
        try {
            final GameServicesContext ctx = (GameServicesContext) context;
            boolean success = false;
            // False comes back without any call when the manager is not initialised or has no
            // players component.
            if (ctx.getManager().isInitialised()) {
                if (ctx.getManager().service.players() != null) {
                    success = ctx.getManager().service.players().loadPlayerFriends();
                }
            }
            result = FREObject.newObject(success);
        } catch (Exception e) {
            // Any exception, including a failed cast of the context, leaves result null, so the
            // caller gets null rather than false.
            Errors.handleException(context, e);
        }
        return result;
    }

}
