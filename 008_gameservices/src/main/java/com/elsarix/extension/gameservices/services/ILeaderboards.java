package com.elsarix.extension.gameservices.services;

public interface ILeaderboards
{
    boolean isSupported();

    void loadLeaderboards( Boolean forceReload );
    /**
     * Parameter types differ between these methods. collection is a String here but an int in
     * loadScores, and span is a String in loadPlayerScore.
     */
    void loadTopScores( String leaderboardId, int span, String collection, String maxResults, Boolean forceReload );
    void loadScores( String leaderboardId, int span, int collection, String maxResults, String pageToken, Boolean forceReload );
    void loadPlayerCenteredScores( String leaderboardId, int span, String collection, String maxResults, Boolean forceReload );
    void loadPlayerScore( String leaderboardId, String span, String collection );

    void submitScore( String leaderboardId, long score, String scoreTag );

    void displayLeaderboardUI( String leaderboardId );
}
