/*
 * Holds per-web-view settings with their defaults. It also converts a cache policy between a 0 to
 * 3 index, the Android WebSettings cache modes and HTTP Cache-Control header values.
 */
package com.elsarix.extension.nativewebview;

import android.webkit.WebSettings;

public class WebViewOptions
{

    public boolean   allowInlineMediaPlayback       = false;

    public boolean   mediaPlaybackRequiresUserAction = true;

    public boolean   allowZooming = true;
    public boolean   allowScrolling = true;
    public String    scrollBarStyle = "default";
    public int       backgroundColour = 0xCCCCCC;
    public boolean   backgroundEnabled = true;

    public boolean   bounces = true;

    /**
     * Holds a WebSettings cache mode, not the 0 to 3 index, so it can be passed straight to
     * cacheControlString.
     */
    public int       cachePolicy = LOAD_DEFAULT;

    public String    linkTargetAction;

    public boolean   disableLongPressGestures = false;

    public boolean  geolocationEnabled = false;
    public String   geolocationUsageDescription = "";



    /**
     * Maps index 0 to 3 onto a WebSettings mode. Any other index, negative values included, falls
     * back to LOAD_DEFAULT. For example, an index of 2 gives LOAD_NO_CACHE.
     */
    public static int webSettingsCachePolicy( int cachePolicy )
    {
        switch (cachePolicy)
        {
            case 0: return LOAD_DEFAULT;
            case 1: return LOAD_CACHE_ELSE_NETWORK;
            case 2: return LOAD_NO_CACHE;
            case 3: return LOAD_CACHE_ONLY;
        }

        return LOAD_DEFAULT;
    }

    /**
     * Expects a WebSettings mode rather than an index, such as the result of
     * webSettingsCachePolicy. For example, index 1 gives LOAD_CACHE_ELSE_NETWORK, which gives
     * "max-age=60". LOAD_DEFAULT and unknown values give an empty string.
     */
    public static String cacheControlString( int cachePolicy)
    {
        switch (cachePolicy)
        {
            case LOAD_CACHE_ELSE_NETWORK: return "max-age=" + 60;
            case LOAD_NO_CACHE: return "no-cache";
            case LOAD_CACHE_ONLY: return "only-if-cached";
        }

        return "";
    }


    public static final int LOAD_DEFAULT = WebSettings.LOAD_DEFAULT;
    public static final int LOAD_CACHE_ELSE_NETWORK = WebSettings.LOAD_CACHE_ELSE_NETWORK;
    public static final int LOAD_NO_CACHE = WebSettings.LOAD_NO_CACHE;
    public static final int LOAD_CACHE_ONLY = WebSettings.LOAD_CACHE_ONLY;

}
