/*
 * Interface for a backend's saved games. It covers a picker UI set by title, add and delete
 * options and a snapshot limit, plus load, create, open, save, delete and conflict resolution.
 */
package com.elsarix.extension.gameservices.services;

import com.elsarix.extension.gameservices.objects.SavedGame;

public interface ISavedGames
{
    boolean isSupported();

    boolean displaySavedGamesUI( String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots);
    void loadSavedGames( boolean forceReload );
    void createGame( String gameName );
    void openGame( SavedGame game );
    void saveGame( SavedGame game );
    void deleteGame (SavedGame game );
    void resolveConflict( String conflictId, SavedGame game );
}
