/*
 * Defines the event type strings for saved-game listing, UI selection, create, open, save, delete
 * and conflict resolution, and formats saved games into JSON payloads. All four overloads put
 * their games under a "savedgames" array, even for a single game, so single and multiple results
 * share one shape. The two conflict overloads also add a "conflictId" key. Each overload returns
 * "{}" after reporting an exception through Errors.handleException.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.SavedGame;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SavedGamesEvent 
{	
    /**
     * Log tag used by the debug line in the list-with-conflict overload.
     */
    public static final String TAG = SavedGamesEvent.class.getSimpleName();



    public static final String SAVEDGAMES_LOAD_SUCCESS      = "savedgames:load:success";
    public static final String SAVEDGAMES_LOAD_ERROR        = "savedgames:load:error";

    public static final String UI_SELECT                    = "savedgames:ui:select";
    public static final String UI_SELECT_NEW                = "savedgames:ui:new";
    public static final String UI_CLOSED                    = "savedgames:ui:closed";

    public static final String CREATE_SUCCESS               = "savedgames:create:success";
    public static final String CREATE_FAILED                = "savedgames:create:failed";
    public static final String CREATE_ERROR                 = "savedgames:create:error";

    public static final String OPEN_SUCCESS                 = "savedgames:open:success";
    public static final String OPEN_NOT_FOUND               = "savedgames:open:notfound";
    public static final String OPEN_FAILED                  = "savedgames:open:failed";
    public static final String OPEN_ERROR                   = "savedgames:open:error";

    public static final String SAVE_SUCCESS                 = "savedgames:save:success";
    public static final String SAVE_ERROR                   = "savedgames:save:error";

    public static final String DELETE_SUCCESS               = "savedgames:delete:success";
    public static final String DELETE_ERROR                 = "savedgames:delete:error";

    public static final String CONFLICT                     = "savedgames:conflict";
    public static final String CONFLICT_RESOLVE_SUCCESS     = "savedgames:conflict:resolve:success";
    public static final String CONFLICT_RESOLVE_ERROR       = "savedgames:conflict:resolve:error";

	

    //
    //  Event Helpers

    public static String formatSavedGamesForEvent( SavedGame savedgame )
	{
		try 
		{
			JSONObject jsonObj = new JSONObject();
			
			
			//
			//	Build saved games array
			
			JSONArray savedgamesObj = new JSONArray();
            // A single game is still wrapped in a one-element array, as in {"savedgames":[{…}]}. A
            // null game throws and the method returns "{}".
            savedgamesObj.put( savedgame.toJSONObject() );
			jsonObj.put( "savedgames", savedgamesObj );

			return jsonObj.toString();
		} 
		catch (Exception e) 
		{
			Errors.handleException( null,  e );
		}
		return "{}";
	}       
	
	
	
	public static String formatSavedGamesForEvent( ArrayList<SavedGame> savedgames )
	{
		try 
		{
			JSONObject jsonObj = new JSONObject();
			
			
			//
			//	Build saved games array
			
			JSONArray savedgamesObj = new JSONArray();
			// Games keep list order, and an empty list gives {"savedgames":[]}.
			for( int i=0; i<savedgames.size(); i++ )
			{
				savedgamesObj.put( savedgames.get(i).toJSONObject() );
			}
			jsonObj.put( "savedgames", savedgamesObj );

			return jsonObj.toString();
		} 
		catch (Exception e) 
		{
			Errors.handleException( null,  e );
		}
		return "{}";
	}       
	
	
	public static String formatSavedGamesForEvent( ArrayList<SavedGame> savedgames, String conflictId )
	{
		try 
		{
		    // Logs the list size and conflict id before building anything, and a null list already
		    // throws here, which leads to "{}".
		    Logger.d(TAG, String.format( "formatSavedGamesForEvent( [%d], %s )", savedgames.size(), conflictId) );

			JSONObject jsonObj = new JSONObject();
			
			// conflictId is written before the array. A null id makes put remove the key, so the
			// payload then holds only "savedgames".
			jsonObj.put( "conflictId", conflictId );
			
			
			//
			//	Build saved games array
			
			JSONArray savedgamesObj = new JSONArray();
			for( int i=0; i<savedgames.size(); i++ )
			{
				savedgamesObj.put( savedgames.get(i).toJSONObject() );
			}
			jsonObj.put( "savedgames", savedgamesObj );
	
			return jsonObj.toString();
		} 
		catch (Exception e) 
		{
			Errors.handleException( null,  e );
		}
		return "{}";
	}       

    public static String formatSavedGamesForEvent( SavedGame savedgame, String conflictId )
	{
		try 
		{
			JSONObject jsonObj = new JSONObject();
			
			// Works like the list conflict overload but takes one game and has no debug log,
			// giving for example {"conflictId":"c1","savedgames":[{…}]}.
			jsonObj.put( "conflictId", conflictId );
			
			
			//
			//	Build saved games array
			
			JSONArray savedgamesObj = new JSONArray();
			savedgamesObj.put( savedgame.toJSONObject() );
			jsonObj.put( "savedgames", savedgamesObj );
			
			return jsonObj.toString();
		} 
		catch (Exception e) 
		{
			Errors.handleException( null,  e );
		}
		return "{}";
	}
	
	        
    
}
