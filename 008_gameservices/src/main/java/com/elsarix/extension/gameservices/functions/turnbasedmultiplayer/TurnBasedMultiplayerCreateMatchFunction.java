/*
 * Unpacks a match configuration object from ActionScript (auto-match player bounds, a variant
 * number and invited player ids) and asks the turn-based multiplayer service to create a match
 * from it.
 */
package com.elsarix.extension.gameservices.functions.turnbasedmultiplayer;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

import java.util.ArrayList;
import java.util.Arrays;

public class TurnBasedMultiplayerCreateMatchFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            GameServicesContext ctx = (GameServicesContext) context;
            // All four values come from properties of the single object in args[0] and are passed
            // to the service as read.
            int minAutoMatchPlayers = args[0].getProperty( "minAutoMatchPlayers" ).getAsInt();
            int maxAutoMatchPlayers = args[0].getProperty( "maxAutoMatchPlayers" ).getAsInt();
            int variant = args[0].getProperty( "variant" ).getAsInt();
            // FREUtils yields a String array, and Arrays.asList gives a fixed-size view of it;
            // copying that view into a new ArrayList hands the service a resizable list. For
            // example, two ids become an ArrayList of size 2. A property that is not an array
            // fails the FREArray cast and is handled below.
            ArrayList<String> invitedPlayers = new ArrayList<String>( Arrays.asList( FREUtils.GetObjectAsArrayOfStrings( (FREArray)args[0].getProperty( "invitedPlayers" ) ) ) );

            // Every property is read before this check, so malformed input is reported even when
            // the service is absent.
            if ( ctx.getManager().isInitialised() && ctx.getManager().service.turnBasedMultiplayer() != null )
            {
                ctx.getManager().service.turnBasedMultiplayer().createMatch( minAutoMatchPlayers, maxAutoMatchPlayers, variant, invitedPlayers );
            }
        }
        catch (Exception e )
        {
            Errors.handleException( context, e );
        }
        return result;
    }
}
