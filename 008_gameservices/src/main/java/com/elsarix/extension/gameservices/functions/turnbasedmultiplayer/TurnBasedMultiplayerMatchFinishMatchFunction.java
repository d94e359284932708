/*
 * Gathers the final state of a match from ActionScript (id, status, turn status and a byte array
 * of match data from args[0], plus an array of participant results from args[1]) and asks the
 * turn-based multiplayer service to finish the match. The match data is copied out of the
 * runtime's ByteArray by GetObjectAsByteArray, and each result element is converted with
 * GameServicesFREUtils.
 */
package com.elsarix.extension.gameservices.functions.turnbasedmultiplayer;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.air.GameServicesFREUtils;
import com.elsarix.extension.gameservices.objects.ParticipantResult;
import com.elsarix.extension.gameservices.utils.Errors;

import java.util.ArrayList;
import java.util.List;

public class TurnBasedMultiplayerMatchFinishMatchFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            GameServicesContext ctx = (GameServicesContext) context;
            String matchId          = args[0].getProperty( "matchId" ).getAsString();
            int     status          = args[0].getProperty( "status" ).getAsInt();
            int     turnStatus      = args[0].getProperty( "turnStatus" ).getAsInt();
            // The data property must be a ByteArray for the FREByteArray cast to succeed;
            // otherwise the exception goes to Errors.
            byte[]  matchData       = GetObjectAsByteArray( (FREByteArray)args[0].getProperty( "data" ) );

            List<ParticipantResult> results = new ArrayList<ParticipantResult>();
            FREArray    freResults = (FREArray)args[1];
            // Results keep the array's order; an empty array yields an empty list, so finishMatch
            // still runs.
            for (int i = 0; i < freResults.getLength(); ++i)
            {
                results.add( GameServicesFREUtils.participantResultFromFREObject( freResults.getObjectAt( i ) ) );
            }

            // All conversion, including the byte copy, happens before this check, so input errors
            // are reported even when the service is absent.
            if ( ctx.getManager().isInitialised() && ctx.getManager().service.turnBasedMultiplayer() != null )
            {
                ctx.getManager().service.turnBasedMultiplayer().finishMatch( matchId, status, turnStatus, matchData, results );
            }
        }
        catch (Exception e )
        {
            Errors.handleException( context, e );
        }
        return result;
    }


    /**
     * Copies the ByteArray's contents into a new Java array; the FRE API requires acquire() before
     * getLength() or getBytes(), and the buffer is valid only until release(). For example, a
     * 3-byte ByteArray yields a byte[3] that stays valid after release.
     */
    public static byte[] GetObjectAsByteArray( FREByteArray byteArray ) throws Exception
    {
        byteArray.acquire();
        final byte[] data = new byte[ (int) byteArray.getLength() ];
        byteArray.getBytes().get( data );
        byteArray.release();
        return data;

    }
}
