/*
 * Passes an event id from the first argument and an integer amount from the second to the quest
 * component's incrementEvent, then returns its boolean result.
 */
package com.elsarix.extension.gameservices.functions.quests;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class QuestsIncrementEventFunction implements FREFunction {

    public QuestsIncrementEventFunction() {
    }

    public FREObject call(FREContext context, FREObject[] args) {
        FREObject result = null;
        try {
            final GameServicesContext ctx = (GameServicesContext) context;
            boolean success = false;
            if (ctx.getManager().isInitialised()) {
                if (ctx.getManager().service.quests() != null) {
                    String eventId = args[0].getAsString();
                    // Neither argument is read while the manager is uninitialised or has no quest
                    // component, and the function returns false in that case. Otherwise a missing
                    // or mistyped second argument throws here and the function returns null.
                    int amount = args[1].getAsInt();
                        success = ctx.getManager().service.quests().incrementEvent(eventId, amount);
                }
            }
            result = FREObject.newObject(success);
        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return result;
    }

}
