package com.elsarix.core.auth;

/**
 * Plain strings so values pass unchanged into event JSON; the permission flow here produces only
 * AUTHORISED, SHOULD_EXPLAIN and DENIED.
 */
public class AuthorisationStatus
{

    public static final String NOT_DETERMINED                       = "not_determined";

    public static final String UNKNOWN                              = "unknown";

    /**
     * The user is unable to grant authorisation for this service (e.g. parental controls)
     */
    public static final String RESTRICTED                           = "restricted";

    /**
     * Permission has been authorised by the user
     */
    public static final String AUTHORISED                           = "authorised";

    /**
     * Refused, but the platform says a rationale should be shown before asking again.
     */
    public static final String SHOULD_EXPLAIN                       = "should_explain";

    /**
     * Permission has been denied by the user
     */
    public static final String DENIED                               = "denied";


}
