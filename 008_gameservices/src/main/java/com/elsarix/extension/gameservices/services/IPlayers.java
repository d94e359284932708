/*
 * Interface for loading a player's friends, behind an isSupported check.
 */
package com.elsarix.extension.gameservices.services;

public interface IPlayers
{
    boolean isSupported();

    boolean    loadPlayerFriends ();

}
