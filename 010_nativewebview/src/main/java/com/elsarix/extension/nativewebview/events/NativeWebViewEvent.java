package com.elsarix.extension.nativewebview.events;

import com.elsarix.extension.nativewebview.controller.NativeWebView;

import org.json.JSONObject;

/**
 * Event type names and JSON payload builders. Each payload carries the web view's identifier as
 * "id" whenever a view is given.
 */
public class NativeWebViewEvent
{
    // Dispatched after the web view has been created and initialised
	public static final String INITIALISED	= "initialised";
	
	// Dispatched when we have changed location, e.g. navigating
	public static final String LOCATION_CHANGE	= "locationChange";

	// Dispatched just before the location is about to change, e.g. link clicked
	public static final String LOCATION_CHANGING	= "locationChanging";

	// Dispatched when the page is complete
    public static final String COMPLETE          = "complete";
    // Dispatched when there is an error navigating
    public static final String ERROR             = "error";
    
    // Dispatched when we receive an asynchronous response from executing some javascript
    public static final String JAVASCRIPT_RESPONSE = "javascriptResponse";
    
    // Dispatched when a message is posted by the javascript
    public static final String JAVASCRIPT_MESSAGE = "javascriptMessage";

    // Dispatched when the webview gains focus
    public static final String FOCUS_IN = "focus:in";
    // Dispatched when the webview loses focus
    public static final String FOCUS_OUT = "focus:out";
    
    // Dispatched when the loading of a link target was blocked
    public static final String LINK_BLOCKED = "linkBlocked";
    
	
	/**
     * Format a JSON encoded WebViewEvent incorporating an identifier 
     * and initialisation flag to indicate success/failure of the operation
     * 
     * @param webView
     * @param success
     * @return
     */
    public static String formatWebViewForSuccessEvent( NativeWebView webView, boolean success )
    {
        // This is the only builder that accepts a null webView; it then leaves out "id".
        try
        {
            JSONObject jsonObj = new JSONObject();
            if (webView != null)
                jsonObj.put("id", webView.identifier);
            jsonObj.put("success", success);
            
            return jsonObj.toString();
        }
        catch (Exception e)
        {
        }
        // On failure this builder returns "{}", while the other builders return an empty string.
        return "{}";
    }
    
    public static String formatWebViewForLocationChangingEvent( NativeWebView webView, String currentURL, String requestURL )
    {
        // A null webView throws inside the try, so the result is an empty string. The other
        // builders behave the same way.
        try
        {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("id", webView.identifier);
            // Android's JSONObject.put drops the key when the value is null, so a null URL leaves
            // that key out of the payload.
            jsonObj.put("currentURL", currentURL);
            jsonObj.put("requestURL", requestURL);
            return jsonObj.toString();
        }
        catch (Exception e)
        {
        }        
        
        return "";
    }
    
    public static String formatWebViewForLocationChangeEvent( NativeWebView webView, String requestURL )
    {
        try
        {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("id", webView.identifier);
            jsonObj.put("requestURL", requestURL);
            return jsonObj.toString();
        }
        catch (Exception e)
        {
        }        
        
        return "";
    }
    
    
    public static String formatWebViewForCompleteEvent( NativeWebView webView, String requestURL )
    {
        try
        {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("id", webView.identifier);
            jsonObj.put("requestURL", requestURL);
            return jsonObj.toString();
        }
        catch (Exception e)
        {
        }        
        
        return "";
    }
    
    
    public static String formatWebViewForErrorEvent( NativeWebView webView, int errorCode, String error )
    {
        try
        {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("id", webView.identifier);
            // The numeric code goes in "errorCode" and the text in "error", so a receiver can read
            // either one.
            jsonObj.put("errorCode", errorCode);
            jsonObj.put("error", error);
            return jsonObj.toString();
        }
        catch (Exception e)
        {
        }        
        
        return "";
    }
    
    

    public static String formatWebViewForJavascriptResponse( NativeWebView webView, String value )
    {
        try
        {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("id", webView.identifier);
            jsonObj.put("response", value);
            return jsonObj.toString();
        }
        catch (Exception e)
        {
        }        
        
        return "";
    }
    
    
    public static String formatWebViewForJavascriptMessage( NativeWebView webView, String value )
    {
        try
        {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("id", webView.identifier);
            jsonObj.put("message", value);
            return jsonObj.toString();
        }
        catch (Exception e)
        {
        }        
        
        return "";
    }
    
    
	
    /**
     * Format the id for a focus event
     * 
     */
    public static String formatWebViewForFocusEvent( NativeWebView webView )
    {
        // A focus payload holds only "id"; FOCUS_IN and FOCUS_OUT share this format.
        try
        {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("id", webView.identifier);
            return jsonObj.toString();
        }
        catch (Exception e)
        {
        }        
        
        return "";
    }
    
    
}
