/*
 * Implements the turn-based multiplayer interface with methods that do no match or invitation
 * work: each one only writes its arguments to Logger under the class tag. isSupported returns
 * false. The constructor stores the extension context, and dispose does nothing.
 */
package com.elsarix.extension.gameservices.services.googleplay.turnbasedmultiplayer;

import android.text.TextUtils;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.objects.ParticipantResult;
import com.elsarix.extension.gameservices.services.ITurnBasedMultiplayer;
import com.elsarix.extension.gameservices.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class GooglePlayTurnBasedMultiplayer
        extends ActivityStateListener
        implements ITurnBasedMultiplayer
{
    public static final String TAG = GooglePlayTurnBasedMultiplayer.class.getSimpleName();

    public static final int RC_DISPLAY_PLAYERSELECTION_UI      = 98560041;

    /**
     * Static, so one value is shared by every instance. It starts at -1, and nothing in this class
     * assigns it.
     */
    public static int maxMatchDataSize = -1;


    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////
    //
    //  LIFECYCLE
    //
    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////


    public GooglePlayTurnBasedMultiplayer( IExtensionContext extensionContext )
    {
        _extContext =  extensionContext;
    }


    public void dispose()
    {

    }


    private IExtensionContext _extContext;


    @Override
    public boolean isSupported()
    {
        return false;
    }


    @Override
    public void displayCreateMatchUI( int minPlayers, int maxPlayers, boolean allowAutomatch )
    {
        // Turns the boolean into the text "true" or "false" for the log line. No UI is shown and
        // no event is dispatched.
        Logger.d( TAG, "displayCreateMatchUI( %d, %d, %s )", minPlayers, maxPlayers, (allowAutomatch ? "true" : "false") );
    }

    @Override
    public void createMatch( int minAutoMatchPlayers, int maxAutoMatchPlayers, int variant, ArrayList<String> invitedPlayers )
    {
        // TextUtils.join puts commas between the invited player ids, so a list of "a" and "b" is
        // logged as "a,b". No match is created.
        Logger.d( TAG, "createMatch( %d, %d, %d, %s )", minAutoMatchPlayers, maxAutoMatchPlayers, variant, TextUtils.join( ",", invitedPlayers ) );
    }

    @Override
    public void loadMatches( int[] statuses )
    {
        // The statuses array is not written to the log, so every call logs the same line.
        Logger.d( TAG, "loadMatches()" );
    }

    @Override
    public void loadMatch( String matchId )
    {
        Logger.d( TAG, "loadMatch( %s )", matchId );
    }

    @Override
    public void takeTurn( String matchId, byte[] matchData, String participantId )
    {
        // The match data bytes are left out of the log and shown as "...", so only the match and
        // participant ids appear.
        Logger.d( TAG, "takeTurn( %s, ..., %s )", matchId, participantId );
    }

    @Override
    public void finishMatch( String matchId )
    {
        Logger.d( TAG, "finishMatch( %s )", matchId );
    }

    @Override
    public void finishMatch( String matchId, int status, int turnStatus, byte[] matchData, List<ParticipantResult> results )
    {
        // Only the ids and the two status numbers are logged; the match data and participant
        // results are replaced by "...".
        Logger.d( TAG, "finishMatch( %s, %d, %d, ..., ... )", matchId, status, turnStatus );
    }

    @Override
    public void leaveMatch( String matchId )
    {
        Logger.d( TAG, "leaveMatch( %s )", matchId );
    }

    @Override
    public void leaveMatchDuringTurn( String matchId, String participantId )
    {
        Logger.d( TAG, "leaveMatchDuringTurn( %s, %s )", matchId, participantId );
    }

    @Override
    public void cancelMatch( String matchId )
    {
        Logger.d( TAG, "cancelMatch( %s )", matchId );
    }

    @Override
    public void dismissMatch( String matchId )
    {
        Logger.d( TAG, "dismissMatch( %s )", matchId );
    }

    @Override
    public void rematch( String matchId )
    {
        Logger.d( TAG, "rematch( %s )", matchId );
    }

    @Override
    public void acceptInvitation( String invitationId )
    {
        Logger.d( TAG, "acceptInvitation( %s )", invitationId );
    }

    @Override
    public void declineInvitation( String invitationId )
    {
        Logger.d( TAG, "declineInvitation( %s )", invitationId );
    }

    @Override
    public void dismissInvitation( String invitationId )
    {
        Logger.d( TAG, "dismissInvitation( %s )", invitationId );
    }

}
