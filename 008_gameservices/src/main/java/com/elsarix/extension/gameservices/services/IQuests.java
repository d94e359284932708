package com.elsarix.extension.gameservices.services;

public interface IQuests
{
    boolean isSupported();

    /**
     * Separate from the backend's initialiseService.
     */
    void initialise();

    boolean displayUI();

    boolean loadQuests( boolean forceReload );
    boolean accept( String questId );
    boolean claim( String questId, String milestoneId );
    boolean listenForCompletion();

    boolean loadEvents( boolean forceReload );
    /**
     * Events are addressed by id, as quests and milestones are in accept and claim.
     */
    boolean incrementEvent( String eventId, int amount );
}
