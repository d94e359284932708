/*
 * Native extension function that accepts one quest, named by the string in the first argument, and
 * returns the quest component's boolean reply.
 */
package com.elsarix.extension.gameservices.functions.quests;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class QuestsAcceptFunction implements FREFunction {

    public QuestsAcceptFunction() {
    }

    public FREObject call(FREContext context, FREObject[] args) {
        FREObject result = null;
        try {
            final GameServicesContext ctx = (GameServicesContext) context;
            boolean success = false;
            if (ctx.getManager().isInitialised()) {
                if (ctx.getManager().service.quests() != null) {
                    // The argument is read only after both checks pass, so an uninitialised
                    // manager yields false even when no argument was given. Once the checks pass,
                    // a missing or non-string first argument throws and the function returns null.
                    String questId = args[0].getAsString();
                        success = ctx.getManager().service.quests().accept(questId);
                }
            }
            result = FREObject.newObject(success);
        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return result;
    }

}
