/*
 * Receives one AuthorisationStatus string after a permission request.
 */
package com.elsarix.core.auth;

public interface AuthorisationCallback
{
    public void onRequestPermissionsResult( String status );
}
