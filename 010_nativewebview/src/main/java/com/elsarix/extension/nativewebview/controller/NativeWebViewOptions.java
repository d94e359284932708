package com.elsarix.extension.nativewebview.controller;

/**
 * Platform options given to initialisePlatform(); they apply to web views created afterwards.
 */
public class NativeWebViewOptions
{

    /**
     * User agent for new web views; an empty string keeps the platform default.
     */
    public String userAgent = "";


}
