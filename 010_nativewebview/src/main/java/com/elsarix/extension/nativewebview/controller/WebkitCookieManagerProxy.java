package com.elsarix.extension.nativewebview.controller;

import java.io.IOException;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A java.net cookie handler that keeps its cookies in the WebView cookie manager, so requests made
 * through java.net and the web views share one set of cookies.
 */
public class WebkitCookieManagerProxy extends java.net.CookieManager
{

    public WebkitCookieManagerProxy( CookieStore store, CookiePolicy cookiePolicy )
    {
        super( store, cookiePolicy );
    }


    /**
     * Hands every Set-Cookie / Set-Cookie2 value of a response to the WebView cookie manager.
     */
    @Override
    public void put( URI uri, Map<String, List<String>> responseHeaders ) throws IOException
    {
        if (uri == null || responseHeaders == null)
        {
            return;
        }

        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet())
        {
            String name = header.getKey();
            if (name == null || !(name.equalsIgnoreCase( "Set-Cookie" ) || name.equalsIgnoreCase( "Set-Cookie2" )))
            {
                continue;
            }
            for (String value : header.getValue())
            {
                cookieManager.setCookie( uri.toString(), value );
            }
        }
    }


    /**
     * @return A Cookie request header with the WebView cookies for the uri, or no header when there are none
     */
    @Override
    public Map<String, List<String>> get( URI uri, Map<String, List<String>> requestHeaders ) throws IOException
    {
        if (uri == null || requestHeaders == null)
        {
            throw new IllegalArgumentException( "Argument is null" );
        }

        Map<String, List<String>> cookies = new HashMap<String, List<String>>();
        String cookie = android.webkit.CookieManager.getInstance().getCookie( uri.toString() );
        if (cookie != null)
        {
            cookies.put( "Cookie", Collections.singletonList( cookie ) );
        }
        return cookies;
    }

}
