/*
 * Interface for requesting a token for a scope and clearing a token, with an isSupported check.
 */
package com.elsarix.extension.gameservices.services;

public interface IAuthUtil
{
    boolean isSupported();

    boolean getToken( String scope );
    boolean clearToken( String token );
}
