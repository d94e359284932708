/*
 * Integer status codes grouped as common codes, Google Play sign-in codes, one code for calls made
 * before initialisation, and Huawei privacy-agreement codes.
 */
package com.elsarix.extension.gameservices.services;

public class StatusCodes
{

    public static final String TAG = StatusCodes.class.getSimpleName();


    //COMMMON
    public static final int ERROR                   =   1;
    /**
     * The common codes are not contiguous; values such as 2, 3 and 6 have no constant here.
     */
    public static final int SIGN_IN_REQUIRED        =   4;
    public static final int INVALID_ACCOUNT         =   5;
    public static final int NETWORK_ERROR           =   7;
    public static final int INTERNAL_ERROR          =   8;
    public static final int DEVELOPER_ERROR         =   10;
    public static final int INTERRUPTED             =   14;
    public static final int TIMEOUT                 =   15;
    public static final int CANCELED                =   16;


    //GOOGLE PLAY GAME SERVICES SPECIFIC
    public static final int SIGN_IN_CANCELLED               =   12501;
    public static final int SIGN_IN_CURRENTLY_IN_PROGRESS   =   12502;
    /**
     * Listed last but numerically the lowest of the three sign-in codes.
     */
    public static final int SIGN_IN_FAILED                  =   12500;

    //ANE SPECIFIC
    public static final int NOT_INITIALISED                 =   7018;


    //HUAWEI
    public static final int PRIVACY_PROTOCOL_NO_AGREE       =   7400;
    public static final int PRIVACY_PROTOCOL_REJECTED       =   7401;


}
