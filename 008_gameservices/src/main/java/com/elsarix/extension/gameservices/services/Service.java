/*
 * Config object passed to initialiseService. Its service field must equal one of the identifier
 * constants, and GameServicesManager accepts only the Google Play and Huawei ones.
 */
package com.elsarix.extension.gameservices.services;

public class Service
{

    public static String  GOOGLE_PLAY_GAME_SERVICES             = "google:play:game:services";
    public static String  IOS_GAME_CENTER                       = "ios:game:center";
    public static String  AMAZON_GAME_CIRCLE                    = "amazon:game:circle";
    public static String  HUAWEI_GAME_SERVICE                   = "huawei:game:service";



    ///
    /// the service is the type of service to initialise
    ///

    public String   service             = "";


    ///
    /// config options
    ///

    public String   serviceId           = "";
    public String   serverClientId      = "";

    /**
     * Boolean options default to false when the caller does not set them.
     */
    public boolean  enableSavedGames;
    public boolean  enableTurnBasedMultiplayer;

}
