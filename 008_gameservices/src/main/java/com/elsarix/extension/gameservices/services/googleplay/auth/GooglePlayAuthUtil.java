/*
 * Provides the auth utility on Google Play Games. It asks the Play Games sign-in client for
 * server-side access using the service's server client id, and reports the outcome as events
 * through the extension context. getToken returns as soon as the request is started. The result
 * arrives later as an auth:token:success event carrying the token, or an auth:token:error event
 * with code -2. clearToken only logs, and the supported and signed-in checks return true.
 */
package com.elsarix.extension.gameservices.services.googleplay.auth;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.events.AuthUtilEvent;
import com.elsarix.extension.gameservices.services.IAuthUtil;
import com.elsarix.extension.gameservices.services.Service;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;

@SuppressWarnings("unused")
public class GooglePlayAuthUtil
        implements IAuthUtil
{
    public static final String TAG = GooglePlayAuthUtil.class.getSimpleName();


    /**
     * Supplies the activity that the Play Games client is built from, and dispatches the token
     * events.
     */
    private final IExtensionContext _extContext;
    /**
     * Read only for its serverClientId when a token is requested.
     */
    private final Service           _service;


    public GooglePlayAuthUtil( IExtensionContext extensionContext, Service service )
    {
        _extContext = extensionContext;
        _service = service;
    }


    public void dispose()
    {
        // no implementation
    }


    ///  PROPERTIES  ////////////////////////////////////


    public boolean isSignedIn()
    {
        return true;
    }

    @Override
    public boolean isSupported()
    {
        return true;
    }


    ///  API  ////////////////////////////////////////////


    /**
     * Requests a server auth token, dispatching an auth:token:success or auth:token:error event.
     *
     * @return true if the request was started
     */
    @Override
    public boolean getToken( String applicationScope )
    {
        Logger.d(TAG, "getToken()");

        try
        {
            if (!isSignedIn())
            {
                Logger.d(TAG, "getToken(): user not signed in");
                _extContext.dispatchEvent("auth:token:error",
                        AuthUtilEvent.formatErrorForEvent(-1, "User not signed in"));
                return false;
            }


            GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(_extContext.getActivity());
            // The completion listener runs after getToken has returned, so callers must wait for
            // the event rather than use the return value.
            gamesSignInClient.requestServerSideAccess(_service.serverClientId, false)
                             .addOnCompleteListener(task ->
                             {
                                 if (task.isSuccessful())
                                 {
                                     // The result string is sent as the token, with null for the
                                     // second field.
                                     String serverAuthToken = task.getResult();
                                     _extContext.dispatchEvent("auth:token:success",
                                             AuthUtilEvent.formatTokenForEvent(serverAuthToken, null));
                                 }
                                 else
                                 {
                                     // Every failed task maps to this one code and message, and
                                     // the task's own exception is not forwarded.
                                     _extContext.dispatchEvent("auth:token:error",
                                             AuthUtilEvent.formatErrorForEvent(
                                                     -2,
                                                     "User tokens are invalid - check you have provided a server client id in your service config"
                                             ));
                                 }
                             });
            // True here means only that the request was started, not that a token was obtained.
            return true;
        }
        catch (Exception e)
        {
            // An exception while starting the request is handed to Errors, dispatches no event,
            // and makes the method return false.
            Errors.handleException(e);
        }
        return false;
    }


    /**
     * Clearing the token is not supported.
     *
     * @return the result of the operation
     */
    @Override
    public boolean clearToken( String token )
    {
        Logger.d(TAG, "clearToken()");
        // Always false, and no event is dispatched.
        return false;
    }

}
