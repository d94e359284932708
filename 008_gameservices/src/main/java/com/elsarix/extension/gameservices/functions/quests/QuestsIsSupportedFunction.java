/*
 * Tells the caller, as a boolean, whether the game service's quest component is supported.
 */
package com.elsarix.extension.gameservices.functions.quests;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class QuestsIsSupportedFunction implements FREFunction {

    public QuestsIsSupportedFunction() {
    }

    public FREObject call(FREContext context, FREObject[] args) {
        FREObject result = null;
        try {
            final GameServicesContext ctx = (GameServicesContext) context;
            // The default of false is also the answer when the manager is not initialised or has
            // no quest component.
            boolean isSupported = false;
            if (ctx.getManager().isInitialised()) {
                if (ctx.getManager().service.quests() != null) {
                    isSupported = ctx.getManager().service.quests().isSupported();
                }
            }
            result = FREObject.newObject(isSupported);
        } catch (Exception e) {
            // Exceptions leave result null, so null rather than false reaches the caller.
            Errors.handleException(context, e);
        }
        return result;
    }

}
