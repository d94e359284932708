/*
 * Defines event type strings for quest loading, completion, acceptance, claiming and the quests
 * UI. It also builds JSON payloads for a list of quests or for a single quest. Both formatters
 * report exceptions through the one-argument Errors.handleException and return "" rather than
 * JSON.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Quest;
import com.elsarix.extension.gameservices.utils.Errors;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestEvent 
{	
    public static final String  QUESTS_UI_CLOSED          = "quests:ui:closed";
    public static final String  QUESTS_LOAD_SUCCESS         = "quests:load:success";
	public static final String  QUESTS_LOAD_ERROR           = "quests:load:error";

    public static final String  QUEST_COMPLETED                = "quests:quest:completed";

    public static final String  QUEST_ACCEPT_SUCCESS          = "quests:quest:accept:success";
    public static final String  QUEST_ACCEPT_ERROR            = "quests:quest:accept:error";

    public static final String  QUEST_CLAIM_SUCCESS           = "quests:quest:claim:success";
    public static final String  QUEST_CLAIM_ERROR             = "quests:quest:claim:error";


	
	
    public static String formatQuestsForEvent( ArrayList<Quest> quests )
    {
        try
        {
            JSONObject jsonObj = new JSONObject();

            JSONArray questsObj = new JSONArray();
            // Quests keep list order under "quests", so three quests give {"quests":[{…},{…},{…}]}
            // and an empty list gives {"quests":[]}.
            for (int i = 0; i < quests.size(); i++)
            {
                questsObj.put(quests.get(i).toJSONObject());
            }
            jsonObj.put("quests", questsObj);

            return jsonObj.toString();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return "";
    }


    public static String formatQuestForEvent( Quest quest )
    {
        try
        {
            JSONObject jsonObj = new JSONObject();
            // A single quest goes under "quest", and a null quest throws here so the result is "".
            jsonObj.put("quest", quest.toJSONObject() );

            return jsonObj.toString();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return "";
    }



}
