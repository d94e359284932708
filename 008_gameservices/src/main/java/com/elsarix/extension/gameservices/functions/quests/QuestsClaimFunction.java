/*
 * Claims a quest milestone and returns the quest component's boolean reply to the caller. The
 * first argument is the quest id and the second is the milestone id.
 */
package com.elsarix.extension.gameservices.functions.quests;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class QuestsClaimFunction implements FREFunction {

    public QuestsClaimFunction() {
    }

    public FREObject call(FREContext context, FREObject[] args) {
        FREObject result = null;
        try {
            final GameServicesContext ctx = (GameServicesContext) context;
            boolean success = false;
            if (ctx.getManager().isInitialised()) {
                if (ctx.getManager().service.quests() != null) {
                    // Both arguments are read before claim is called. If either is missing or not
                    // a string, the exception skips the claim and null is returned.
                    String questId = args[0].getAsString();
                    String milestoneId = args[1].getAsString();
                    success = ctx.getManager().service.quests().claim(questId, milestoneId);
                }
            }
            result = FREObject.newObject(success);
        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return result;
    }

}
