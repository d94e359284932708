/*
 * Defines the player icon event types and builds JSON payloads that pair a player with either its
 * icon image or an error message.
 */
package com.elsarix.extension.gameservices.events;

import android.graphics.Bitmap;

import com.elsarix.core.utils.FREImageUtils;
import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONObject;

public class PlayerIconEvent 
{	
	public static final String ERROR 				= "player:icon:error";
	public static final String LOADED 				= "player:icon:loaded";

	
	
	
	public static String formatForEvent( Player player, Bitmap icon )
	{
		// Encodes the bitmap to a Base64 string through FREImageUtils and delegates to the
		// three-argument form. The Bitmap is still passed so that form can read its width and
		// height.
		return formatForEvent( player, icon, FREImageUtils.drawBitmapToBitmapDataBase64String( icon ) );
	}

	
	public static String formatForEvent( Player player, Bitmap icon, String data )
	{
		try 
		{
			JSONObject iconObj = new JSONObject();
			// A null icon throws here and the method returns "{}". The data string is written as
			// given, so a caller that already holds an encoded icon does not encode it again.
			iconObj.put( "width", icon.getWidth() );
			iconObj.put( "height", icon.getHeight() );
			iconObj.put( "data", data );
			
			JSONObject jsonObj = new JSONObject();
			// A null player is written as {}, so the "player" key is always present.
			jsonObj.put( "player", player==null ? new JSONObject() : player.toJSONObject() );
			jsonObj.put( "icon", iconObj );
			
			return jsonObj.toString();
		} 
		catch (Exception e) 
		{
			Errors.handleException( e ); 
		}
		return "{}";
	}


	public static String formatForError( Player player, String message )
	{
		try 
		{
			// error
			//{
			//	error: 
			//	{
			//		message: string
			//	}
			//}
			
			JSONObject errorObj = new JSONObject();
			errorObj.put( "message", message );
			
			JSONObject jsonObj = new JSONObject();
			// As in formatForEvent, a null player still produces a "player" key next to "error".
			jsonObj.put( "player", player==null ? new JSONObject() : player.toJSONObject() );
			jsonObj.put( "error", errorObj );
			
			return jsonObj.toString();
		} 
		catch (Exception e) 
		{
			Errors.handleException( null,  e );
		}
		return "{}";
	}

}
