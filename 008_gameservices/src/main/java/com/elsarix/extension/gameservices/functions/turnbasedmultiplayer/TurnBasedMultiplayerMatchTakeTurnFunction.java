/*
 * Forwards a take-turn request to the turn-based multiplayer service. The first argument supplies
 * matchId and a data byte array, which GetObjectAsByteArray copies into a Java array, and an
 * optional second argument names the next participant. Nothing is sent unless the manager is
 * initialised and the service exists, and exceptions go to Errors.handleException.
 */
package com.elsarix.extension.gameservices.functions.turnbasedmultiplayer;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class TurnBasedMultiplayerMatchTakeTurnFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		
		try
		{
			GameServicesContext ctx = (GameServicesContext) context;
			String  matchId       = args[0].getProperty( "matchId" ).getAsString();
			byte[]  matchData     = GetObjectAsByteArray( (FREByteArray) args[0].getProperty( "data" ) );
			// A null second argument passes a null participantId through to takeTurn.
			String  participantId = args[1] != null ? args[1].getProperty( "participantId" ).getAsString() : null;  
			
			if (ctx.getManager().isInitialised() && ctx.getManager().service.turnBasedMultiplayer() != null)
			{
				ctx.getManager().service.turnBasedMultiplayer().takeTurn( matchId, matchData, participantId );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		
		return result;
	}
	
	//
	//	UTILITIES
	//
	
	/**
	 * Read the bytes from the FREByteArray object
	 * @param byteArray
	 * @return the bytes from the object
	 * @throws Exception 
	 */
	public static byte[] GetObjectAsByteArray( final FREByteArray byteArray ) throws Exception
	{	
		// The FREByteArray must be acquired before getLength and getBytes are read, and it is
		// released once the bytes are copied out.
		byteArray.acquire();		
		byte[] data = new byte[ (int) byteArray.getLength() ];
        byteArray.getBytes().get( data );
        byteArray.release();
        return data;
	}

}
