/*
 * Interface for a backend's achievement feature: loading with an optional forced reload, reset,
 * reveal, unlock, setting or incrementing steps, and showing the UI, behind an isSupported check.
 */
package com.elsarix.extension.gameservices.services;

public interface IAchievements
{
    boolean isSupported();

    void loadAchievements( Boolean forceReload );
    boolean canResetAchievements();
    void resetAchievements();
    void achievementReveal( String achievementId );
    void achievementUnlock( String achievementId );
    void achievementStepsSet( String achievementId, int numSteps );
    void achievementStepsIncrement( String achievementId, int numSteps );
    void displayAchievementsUI();
}
