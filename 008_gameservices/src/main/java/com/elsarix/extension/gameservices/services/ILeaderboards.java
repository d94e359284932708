package com.elsarix.extension.gameservices.services;

public interface ILeaderboards
{
    boolean isSupported();

    void loadLeaderboards( Boolean forceReload );
    /**
     * span and collection are passed as the strings of the Leaderboard TIME_SPAN and COLLECTION
     * constants; loadScores also takes the index of the first score to return.
     */
    void loadTopScores( String leaderboardId, int maxResults, String span, String collection, Boolean forceReload );
    void loadScores( String leaderboardId, int startIndex, int maxResults, String span, String collection, Boolean forceReload );
    void loadPlayerCenteredScores( String leaderboardId, int maxResults, String span, String collection, Boolean forceReload );
    void loadPlayerScore( String leaderboardId, String span, String collection );

    void submitScore( String leaderboardId, long score, String scoreTag );

    void displayLeaderboardUI( String leaderboardId );
}
