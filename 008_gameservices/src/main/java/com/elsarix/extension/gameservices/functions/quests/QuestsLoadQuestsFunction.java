/*
 * Loads quests through the quest component, with the first argument passed as the forceReload
 * flag, and returns the component's boolean result.
 */
package com.elsarix.extension.gameservices.functions.quests;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class QuestsLoadQuestsFunction implements FREFunction {

    public QuestsLoadQuestsFunction() {
    }

    public FREObject call(FREContext context, FREObject[] args) {
        FREObject result = null;
        try {
            final GameServicesContext ctx = (GameServicesContext) context;
            boolean success = false;
            if (ctx.getManager().isInitialised()) {
                if (ctx.getManager().service.quests() != null) {
                    // Nothing is read when the manager is not initialised or has no quest
                    // component, and false is returned. Otherwise a missing or non-boolean first
                    // argument throws and the function returns null.
                    boolean forceReload = args[0].getAsBool();
                        success = ctx.getManager().service.quests().loadQuests(forceReload);
                }
            }
            result = FREObject.newObject(success);
        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return result;
    }

}
