package com.elsarix.extension.nativewebview.controller.webview;

public class LinkTargetAction
{
    /**
     * Load the link using the default settings for that link
     */
    public static final String DEFAULT = "default";

    /**
     * Open the link in the system browser
     */
    public static final String SYSTEM_BROWSER = "systemBrowser";

    /**
     * Open the link in the same WebView
     */
    public static final String CURRENT_WEBVIEW = "currentWebView";

    /**
     * Don't open the link at all
     */
    public static final String BLOCK = "block";
}
