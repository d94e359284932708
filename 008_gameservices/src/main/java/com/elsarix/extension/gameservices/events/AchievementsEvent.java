/*
 * Holds the event type strings for achievement operations and builds the JSON payload for the
 * loaded-achievements event.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Achievement;
import com.elsarix.extension.gameservices.utils.Errors;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AchievementsEvent
{

    public static final String  ACHIEVEMENTS_LOADED         = "achievements:loaded";
    public static final String  ACHIEVEMENTS_ERROR          = "achievements:error";
    public static final String  ACHIEVEMENTS_UI_CLOSED      = "achievements:ui:closed";
    public static final String  ACHIEVEMENTS_RESET_COMPLETE = "achievements:reset:complete";
    public static final String  ACHIEVEMENTS_RESET_ERROR    = "achievements:reset:error";



    public static String formatAchievementsForEvent( ArrayList<Achievement> achievements )
    {
        try
        {
            JSONObject jsonObj = new JSONObject();

            JSONArray achievementsObj = new JSONArray();
            // Each achievement's toJSONObject output goes into the array in list order, so two
            // achievements give {"achievements":[{…},{…}]}.
            for (int i = 0; i < achievements.size(); i++)
            {
                achievementsObj.put( achievements.get(i).toJSONObject() );
            }
            jsonObj.put( "achievements", achievementsObj );

            return jsonObj.toString();
        }
        catch (Exception e)
        {
            // Any exception, including one from a null list, is reported here, and the method then
            // returns "" instead of JSON.
            Errors.handleException( null,  e );
        }

        return "";
    }

}
