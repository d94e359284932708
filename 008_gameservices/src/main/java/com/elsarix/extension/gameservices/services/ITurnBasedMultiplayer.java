/*
 * Interface for a backend's turn-based multiplayer. It covers creating matches through a UI or
 * directly, loading, taking turns, finishing, leaving, cancelling, dismissing and rematching, plus
 * invitation handling. Matches and invitations are addressed by id strings. Except isSupported,
 * every method returns void, so results do not come back through these calls.
 */
package com.elsarix.extension.gameservices.services;

import com.elsarix.extension.gameservices.objects.ParticipantResult;

import java.util.ArrayList;
import java.util.List;

public interface ITurnBasedMultiplayer
{
    boolean isSupported();

    void displayCreateMatchUI(int minPlayers, int maxPlayers, boolean allowAutoMatch);
    /**
     * playerIdsToInvite is declared as ArrayList rather than List, so callers must pass that
     * concrete type.
     */
    void createMatch(int minPlayers, int maxPlayers, int variant, ArrayList<String> playerIdsToInvite);
    void loadMatches(int turnStatuses[]);
    void loadMatch(String matchId);
    void takeTurn(String matchId, byte[] data, String pendingParticipantId);
    void finishMatch(String matchId);
    /**
     * This overload also carries the match and turn status, the match data and per-participant
     * results.
     */
    void finishMatch(String matchId, int status, int turnStatus, byte[] matchData, List<ParticipantResult> results);
    void leaveMatch(String matchId);
    void leaveMatchDuringTurn(String matchId, String pendingParticipantId);
    void cancelMatch(String matchId);
    void dismissMatch(String matchId);
    void rematch(String matchId);

    void acceptInvitation(String invitationId);
    void declineInvitation(String invitationId);
    void dismissInvitation(String invitationId);
}
