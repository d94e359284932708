package com.elsarix.extension.nativewebview.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.nativewebview.WebViewOptions;
import com.elsarix.extension.nativewebview.activities.BrowseActivity;
import com.elsarix.extension.nativewebview.controller.tasks.NativeWebViewFileLoadTask;
import com.elsarix.extension.nativewebview.controller.tasks.NativeWebViewLoadTask;
import com.elsarix.extension.nativewebview.controller.webview.CustomWebChromeClient;
import com.elsarix.extension.nativewebview.controller.webview.CustomWebView;
import com.elsarix.extension.nativewebview.events.NativeWebViewEvent;
import com.elsarix.extension.nativewebview.utils.Assets;
import com.elsarix.extension.nativewebview.utils.ContentProviderUtils;
import com.elsarix.extension.nativewebview.utils.Errors;
import com.elsarix.extension.nativewebview.utils.Logger;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("SetJavaScriptEnabled")
public class NativeWebView extends WebViewClient implements View.OnFocusChangeListener  {
	private static final String TAG = NativeWebView.class.getSimpleName();
	
	public static final String AIRBRIDGE_SCHEME = "airbridge:";
	
	
	private IExtensionContext 	_extContext;
	public 	int identifier;
	public IExtensionContext	extContext() { return _extContext; }
    public WebView webView() { return _webView; }


private CustomWebView				_webView;
private CustomWebChromeClient		_webChromeClient;
private WebViewOptions				_options;
private Rect						_viewPort;		//offset from screen 0,0
private boolean						_visible = true;
private String						_url = null;
private WebResourceRequest _request = null;
private ArrayList<Header> _additionalHeaders = null;
private int							_statusCode = 0;	
private String						_htmlSource;

private NativeWebViewLoadTask		_loadTaskWeb;	//task set to load requests
private NativeWebViewFileLoadTask	_loadTaskFile;	//task set to load file

public WebkitCookieManagerProxy		coreCookieManager;

	
	
	@SuppressLint("NewApi")
	public NativeWebView( IExtensionContext extensionContext, Rect viewPort, int identifier, WebViewOptions options )
	{
		Logger.d( TAG, "NativeWebView( ..., (%d,%d,%d,%d), %d )", viewPort.left, viewPort.top, viewPort.right, viewPort.bottom, identifier );
		_extContext	= extensionContext;
        this.identifier    = identifier;
		_options 	= options;
		_viewPort	= viewPort;
		_webChromeClient = new CustomWebChromeClient(_extContext, this);
		
		createWebView();
        initLoaders();
        positionAndResizeView();
	}

	

	public Activity getActivity()
	{
		return _extContext.getActivity();
	}

	public View getView()
	{
		return _webView;
	}
	
	
	/*!
	 * dispose to free up our objects and extensionContext reference
	 */
	public void dispose()
	{
		stop( false );
		disposeLoaders();
		removeView();
		if (_webChromeClient != null) {
			_webChromeClient.dispose();
            _webChromeClient = null;
        }
		destroyWebView();
	}
	
	
	/*!
	 * set focus on the web view
	 * @param focused true if we are focused
	 */
	public void setFocus( boolean focused )
	{
		Logger.d( TAG, "setFocus( %b )", focused );
		if (_webView != null) 
		{
		    if (focused) 
		    {
		    	_webView.requestFocus();
		    } 
		    else 
		    {
		    	_webView.clearFocus();
		    }
		}
	}
	
	
	/*!
	 * get the webview options
	 */
	public WebViewOptions getOptions()
	{
        return _webView.getOptions();
	}
	
	
	
	
	public void setX( int x )
	{
		_viewPort.left = x;
		positionAndResizeView();
	}
	
	public void setY( int y )
	{
		_viewPort.top = y;
		positionAndResizeView();
	}
	
	public void setWidth( int width )
	{
		_viewPort.right = width;
		positionAndResizeView();
	}
	
	public void setHeight( int height )
	{
		_viewPort.bottom = height;
		positionAndResizeView();
	}
	
	
	
	public Rect getViewPort()
	{
		return _viewPort;
	}
	
	
	public void setViewPort( Rect viewPort )
	{
		_viewPort = viewPort;
		positionAndResizeView();
	}
	
	
	public boolean getVisible()
	{
		if (_webView != null) {
			ViewGroup fl = (ViewGroup) _extContext.getActivity().findViewById(android.R.id.content);
			return fl.indexOfChild(_webView) != -1;
		} else {
			return false;
		}
	}
	
	public void setVisible( boolean visible )
	{
		_visible = visible;
		positionAndResizeView();
	}
	
	

	/*!
	 * getLocation
	 * 
	 * Returns a url string of the location currently being viewed
	 *  
	 * @return URL being viewed as a string
	 */
	public String getLocation()
	{
		if (_webView != null) {
			return _webView.getUrl();
		} else {
			return "about:blank";
		}
	}
	
	
	/*!
	 * getTitle
	 * 
	 * Returns the title of the page currently being viewed
	 *  
	 * @return Title of the current page viewed
	 */
	public String getTitle()
	{
		if (_webView != null) {
			return _webView.getTitle();
		} else {
			return "";
		}
	}
	
	
	
	
	/**
	 * @return any html source that was retrieved
	 */
	public String getHTMLSource()
	{
		return _htmlSource;
	}


	/*!
	 * getUserAgent
	 * 
	 * Returns the user-agent of the view
	 *  
	 * @return Returns the user-agent of the view
	 */
	public String getUserAgent()
	{
		try {
			if (_webView != null) {
				return _webView.getSettings().getUserAgentString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return System.getProperty("http.agent");
	}
	
	

	/*!
	 * setUserAgent
	 * 
	 * Sets the user-agent of the view
	 *  
	 * @param  userAgent User-agent string to use
	 */
	public void setUserAgent( String userAgent )
	{
		try {
			if (_webView != null) {
				_webView.getSettings().setUserAgentString(userAgent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	public int getStatusCode()
	{
		return _statusCode;
	}
	
	

	/*!
	 * getCookies
	 * 
	 * Returns an object containing the cookies stored for the last loaded website
	 *  
	 * @return cookies Cookie object
	 */
	public String getCookies()
	{
		if (_url != null) {
			try {
				JSONObject cookiesObject = new JSONObject();

				android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
				String cookies = cookieManager.getCookie(_url);
                if (cookies != null && cookies.length() > 0) {
                    String[] cookieValues = cookies.split(";");
                    for (int i = 0; i < cookieValues.length; i++) {
                        String[] split = cookieValues[i].split("=", 2);
                        if (split.length == 2) {
                            cookiesObject.put(split[0].trim(), split[1].trim());
                        } else {
                            cookiesObject.put(split[0].trim(), "");
                        }
                    }
                    return cookiesObject.toString();
                } else {
                    return "{}";
                }
			} catch (Exception e) {
				Errors.handleException(e);
			}
		}
		return "{}";
	}
	
	
	/*!
	 * canGoBack
	 * 
	 * Whether this webview can go back
	 *  
	 * @return True if webview can go back
	 */
	public boolean canGoBack()
	{
		Logger.d( TAG, "canGoBack()" );
		if (_webView != null) {
			return _webView.canGoBack();
		} else {
			return false;
		}
	}
	
	
	/*!
	 * canGoForward
	 * 
	 * Whether this webview can go forward
	 *  
	 * @return True if webview can go forward
	 */
	public boolean canGoForward()
	{
		Logger.d( TAG, "canGoForward()" );
		if (_webView != null) {
			return _webView.canGoForward();
		} else {
			return false;
		}
	}
	
	
	/*!
	 * historyBack
	 * 
	 * Move back through the history of the webView.  
	 * If a you cannot move back it will fail silently.
	 */
	public void historyBack()
	{
		Logger.d( TAG, "historyBack()" );
		if (canGoBack()) {
			_webView.goBack();
		}
	}
	
	
	/*!
	 * historyForward
	 * 
	 * Move forward through the history of the webView.  
	 * If a you cannot move forward it will fail silently.
	 */
	public void historyForward()
	{
		Logger.d( TAG, "historyForward()" );
		if (canGoForward()) {
			_webView.goForward();
		}
	}
	
	
	
	
	/**
	 * Loads the given URL. 
	 */
	public void loadURL( String url, ArrayList<Header> additionalHeaders )
	{
		Logger.d( TAG, "loadURL( %s )", url );
		_statusCode = 0;
		_htmlSource = "";
		loadRequest( url, additionalHeaders );
	}


	/**
	 * Loads the given string into the view. 
	 * @param content HTML string to load
	 * @param mimeType Mime type
	 * @param baseURL URL to base relative path elements on
	 */
	public void loadString( String content, String mimeType, String baseURL )
	{
		Logger.d( TAG, "loadString( %s, %s, %s )", content, mimeType, baseURL );
		if (_webView != null) 
		{
			_statusCode = 0;
			_url = baseURL;
			_htmlSource = content;
			_webView.loadDataWithBaseURL( baseURL, content, mimeType, "utf-8", null);
		}
	}
	
	
	/*!
	 * stop
	 * 
	 * Stops any existing loading of webview, handy for when you call a bad url
	 */
	public void stop()
	{
		stop(true);
	}
	
	/*!
	 * stop
	 * 
	 * Stops any existing loading of webview, handy for when you call a bad url
	 */
	public void stop(boolean resetLoaders)
	{
		Logger.d( TAG, "stop()" );
		if (_webView != null) 
		{
			_webView.stopLoading();
		}
        if (_loadTaskWeb != null) {
            try {
                _loadTaskWeb.cancel(true);
                _loadTaskWeb.interupt = true;
                _loadTaskWeb = null;
            } catch (Exception e) {
                Errors.handleException(e);
            }
        }
        if (_loadTaskFile != null) {
            try {
                _loadTaskFile.cancel(true);
                _loadTaskFile.interupt = true;
                _loadTaskFile = null;
            } catch (Exception e) {
                Errors.handleException(e);
            }
        }
		
		if (resetLoaders) {
            resetLoaders();
        }
	}
	
	
	/*!
	 * reload
	 * 
	 * Reloads the current page.
	 * 
	 */
	public void reload()
	{
		if (_webView != null) 
		{
			_webView.reload();
		}
	}

	
	/*!
	 * evaluateJavascript
	 * 
 	 * Executes the given script within the context of the current page. 
 	 * 
 	 * The result is dispatched as a javascript response event.
	 * 
	 */
	public String evaluateJavascript(String script)
	{
		Logger.d( TAG, "evaluateJavascript( %s )", script );

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            final NativeWebView view = this;
			_webView.evaluateJavascript( script, new ValueCallback<String>() {	
				@Override
				public void onReceiveValue(String value) {
					Logger.d(TAG, "evaluateJavascript::onReceiveValue( %s )", value);
                    if (view.extContext() != null) {
                        view.extContext().dispatchEvent(NativeWebViewEvent.JAVASCRIPT_RESPONSE, NativeWebViewEvent.formatWebViewForJavascriptResponse(view, value));
                    }
				}
			});
		}
		else
		{
			/**
			 * We have to use a custom wrapper fuction to return the response of the request
			 * NativeWebView.onJavascriptResponse()
			 */
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append( "javascript:" );
			stringBuilder.append("try{");
			stringBuilder.append( "NativeWebView.onJavascriptResponse(" );
            stringBuilder.append(script);
			stringBuilder.append(");");
			stringBuilder.append("}catch(error){NativeWebView.onJavascriptError(error.message);}");
			_webView.loadUrl( stringBuilder.toString() );
		}
		
		return "";
	}

	
	/**
     * internalJavascript
     * Runs a script on the page without dispatching the result
     */
    @SuppressLint("NewApi")
    private String internalJavascript(String script)
    {
        Logger.d( TAG, "internalJavascript( %s )", script );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            _webView.evaluateJavascript(script, null);
        }
        else
        {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append( "javascript:" );
            stringBuilder.append(script);
            _webView.loadUrl( stringBuilder.toString() );
        }

        return "";
    }


	/**
	 * From running a script on the page a response will be returned here
	 * @param value
	 */
	@JavascriptInterface
	public void onJavascriptResponse( String value )
	{
		Logger.d( TAG, "JavascriptInterface::onJavascriptResponse( %s )", value );
		if (_extContext != null)
			_extContext.dispatchEvent(NativeWebViewEvent.JAVASCRIPT_RESPONSE, NativeWebViewEvent.formatWebViewForJavascriptResponse(this, value));
	}
	
	/**
	 * From running a script on the page an error will be returned here
	 * @param error
	 */
	@JavascriptInterface
	public void onJavascriptError( String error )
	{
		Logger.d( TAG, "JavascriptInterface::onJavascriptError( %s )", error );
	}
	
	
	/**
	 * From running a script on the page a message will be passed here
	 * @param value
	 */
	@JavascriptInterface
	public void airBridge( String value )
	{
		Logger.d(TAG, "JavascriptInterface::airBridge( %s )", value);
        if (_extContext != null) {
            _extContext.dispatchEvent(NativeWebViewEvent.JAVASCRIPT_MESSAGE, NativeWebViewEvent.formatWebViewForJavascriptMessage(this, value));
        }
	}
	

	/*!
	 * decide on whether to load the request or no
	 * 
	 */
	public void shouldLoadLocation(boolean shouldLoad)
	{
		if (shouldLoad) {
			_statusCode = 0;
			if (_request != null) {
				loadRequest( _request.getUrl().toString(), _additionalHeaders, _request.getMethod() );
			} else if (_url != null) {
                if (URLUtil.isNetworkUrl(_url) || URLUtil.isFileUrl(_url) || URLUtil.isJavaScriptUrl(_url)) {
                    loadRequest(_url, _additionalHeaders);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));
                    _extContext.getActivity().startActivity(intent);
                }
			}
		}
	}
	
	
	/**
	 * Lets us know if the URL should be treated as a filtered message coming from the JS
	 * @param url
	 * @return
	 */
	private boolean isAirBridgeUrl( String url )
	{
		return (null != url) && url.startsWith( AIRBRIDGE_SCHEME );
	}
	
	
	
	
	/**
	 * Take the viewport and turn it into a bitmap and return it
	 * @return A bitmap of the viewport
	 */
	public Bitmap drawViewportToBitmap() {

		Bitmap bitmap = Bitmap.createBitmap(_viewPort.right, _viewPort.bottom, Bitmap.Config.ARGB_8888);
		if (_webView != null) 
		{
			Canvas c = new Canvas(bitmap);
			c.translate(-_webView.getScrollX(), -_webView.getScrollY());
			_webView.draw(c);
		}
		return bitmap;
	}
	
    

	/**
	 *Scrolls the content of the given view down by one page.
	 *@param bottom 	Ignored; the view always scrolls by a single page.
	 */
	public void pageDown(boolean bottom) {
		Logger.d( TAG, "pageDown( %b )", bottom );
		if (_webView != null) 
		{
			_webView.pageDown( false );
		}
	}

	/**
	 *Scrolls the content of the given view up by one page.
	 *@param top 	Ignored; the view always scrolls by a single page.
	 */
	public void pageUp(boolean top) {
		Logger.d( TAG, "pageUp( %b )", top );
		if (_webView != null) 
		{
			_webView.pageUp( false );
		}
	}

	
	/**
	 *Scrolls the content of the given view to the given point.
	 *@param x 		X point
	 *@param y 		Y point
	 *@param animated 	Whether the change should be animated.
	 */
	public void scrollTo( double x, double y, boolean animated )
	{
		Logger.d( TAG, "scrollTo( %f, %f, %b )", x, y, animated );
		if (_webView != null) 
		{
			_webView.scrollTo( (int)x, (int)y );
		}
	}
	
	
	/**
	 *Scrolls the content of the given view by a set amount.
	 *@param x 		X point
	 *@param y 		Y point
	 *@param animated 	Whether the change should be animated.
	 */
	public void scrollBy( double x, double y, boolean animated )
	{
		Logger.d( TAG, "scrollBy( %f, %f, %b )", x, y, animated );
		if (_webView != null) 
		{
			_webView.scrollBy( (int)x, (int)y );
		}
	}
	

	
	/**
	 *Whether printing is supported. Printing is not supported.
	 *@return 		Boolean true: yes false: no
	 */
	public boolean isPrintingSupported() {
		return false;
	}

	
	/**
	 *Printing is not supported, so this does nothing.
	 */
	public void print() {
	}

    private void initLoaders() {
        try {
            File httpCacheDir = new File(_extContext.getActivity().getCacheDir(), "http");
            long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
            Class.forName("android.net.http.HttpResponseCache").getMethod("install", File.class, long.class).invoke(null, httpCacheDir, httpCacheSize);
        } catch (Exception httpResponseCacheNotAvailable) {
            Logger.d(TAG, "HTTP response cache installation failed:" + httpResponseCacheNotAvailable);
        }

        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(_extContext.getActivity());
            CookieSyncManager.getInstance().startSync();
        }
        cookieManager.setAcceptCookie(true);
        coreCookieManager = new WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(coreCookieManager);
    }

    private void disposeLoaders() {
        HttpResponseCache cache = HttpResponseCache.getInstalled();
        if (cache != null) {
            cache.flush();
        }
    }

    private void resetLoaders() {
		disposeLoaders();
		initLoaders();
    }

    /*!
     * loadRequest
     *
     * Loads the given request into the webView and generate appropriate event
     */
    private void loadRequest( String url , ArrayList<Header> additionalHeaders)
    {
        loadRequest(url, additionalHeaders, "GET");
    }

    private void loadRequest( String url , ArrayList<Header> additionalHeaders, String method )
    {
        Logger.d( TAG, "loadRequest( %s, [%d] )", url, (additionalHeaders==null)?0:additionalHeaders.size() );
        if (additionalHeaders != null) {
            for (Header h : additionalHeaders) {
                Logger.d( TAG, "loadRequest(): header: %s:%s", h.name, h.value );
            }
        }

        _additionalHeaders = additionalHeaders;

        if (_extContext != null) {
            _extContext.dispatchEvent(NativeWebViewEvent.LOCATION_CHANGE, NativeWebViewEvent.formatWebViewForLocationChangeEvent(this, url));
        }

        Uri uri = Uri.parse(url);
        if ("javascript".equals(uri.getScheme())) {
            evaluateJavascript( uri.getSchemeSpecificPart() );
        } else if ("file".equals(uri.getScheme())) {
            _loadTaskFile = new NativeWebViewFileLoadTask(this);
            _loadTaskFile.execute(new String[] { url });
        } else if ("data".equals(uri.getScheme())) {
            _url = url;
            _webView.loadUrl(_url);
        } else {
            _url = url;
            if ("GET".equals(method)) {
                _webView.loadUrl(url, headers());
            }
        }
    }

    /*!
     * loadDataWithBaseURL
     *
     * Allows us to load data (usually from a file or from a custom task) as well as set the location being
     * loaded to that correctly
     */
    public void loadDataWithBaseURL( String base, String html, int httpStatusCode )
    {
        final String basePath = base.substring(0, base.lastIndexOf("/")+1);
        Logger.d(TAG, "loadDataWithBaseURL( %s(%s), %s, %d )", base, basePath, "htmlSource", httpStatusCode);
        _webView.loadDataWithBaseURL(basePath, html, null, null, ((_url != null) ? _url : base));
        _url 			= base;	//this is the source url not the updated url fetched by webview
        _statusCode 	= httpStatusCode;
        _htmlSource     = html;
    }


    @SuppressLint("NewApi")
    private void updateOptions() {
        try {
            if (_webView != null) {
                if (getOptions() != null && getOptions().backgroundEnabled) {
                    _webView.setBackgroundColor(getOptions().backgroundColour);
                } else {
                    _webView.setBackgroundColor(0x00000000);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.d( TAG, "onPageStarted( ... , %s, ... )", url );

    }


    @SuppressLint("NewApi")
    @Override
    public void onPageFinished (final WebView view, final String url) {
        Logger.d( TAG, "onPageFinished( ... , %s )", url );

        if (_statusCode == 0) {
            _statusCode = 200;
        }

        updateOptions();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            final String htmlSourceScript = "(function() { try { AirBridge.setUseWindowLocation(false); } catch(error) {}; return document.documentElement.outerHTML; })();";

            _webView.evaluateJavascript(htmlSourceScript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    try {
                        _htmlSource = (String) new JSONTokener(value).nextValue();
                    } catch (Exception e) {
                        // keep pointer to what was originally downloaded
                    }
                    if (_extContext != null) {
                        _extContext.dispatchEvent(NativeWebViewEvent.COMPLETE, NativeWebViewEvent.formatWebViewForCompleteEvent(NativeWebView.this, url));
                    }
                }
            });
        }
        else
        {
            if (_extContext != null) {
                _htmlSource = "";
                internalJavascript("try { AirBridge.setUseWindowLocation(false); } catch(error) {}");
                _extContext.dispatchEvent(NativeWebViewEvent.COMPLETE, NativeWebViewEvent.formatWebViewForCompleteEvent(this, url));
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.d( TAG, "shouldOverrideUrlLoading( ... , %s )", url );

        if (_extContext != null) {
            if (isAirBridgeUrl(url)) {
                airBridge(url.substring(AIRBRIDGE_SCHEME.length()));
                return true;
            } else {
                _extContext.dispatchEvent(NativeWebViewEvent.LOCATION_CHANGING, NativeWebViewEvent.formatWebViewForLocationChangingEvent(this, getLocation(), url));
                _url 		= url;
                _request 	= null;
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Logger.d( TAG, "onLoadResource( ... , %s )", url );
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.d( TAG, "onReceivedError( ... , %d, %s, %s )", errorCode, description, failingUrl );
        if (_extContext != null) {
            _extContext.dispatchEvent(NativeWebViewEvent.ERROR, NativeWebViewEvent.formatWebViewForErrorEvent(this, errorCode, description));
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.d(TAG, "onReceivedHttpError( ... , %d, %s, %s )", errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), request.getUrl().toString());
            if (request.getUrl().toString().equals(_url)) {
                _statusCode = errorResponse.getStatusCode();
                if (_extContext != null) {
                    _extContext.dispatchEvent(NativeWebViewEvent.ERROR, NativeWebViewEvent.formatWebViewForErrorEvent(this, _statusCode, errorResponse.getReasonPhrase()));
                }
            }
        }
    }

	

	/**
	 * positionAndResizeView
	 * 
	 * Applies the viewport position and size to the web view and adds or removes it
	 * depending on visibility
	 */
	private void positionAndResizeView()
	{
		Logger.d(TAG, "positionAndResizeView()");
		if (_webView != null) 
		{
			_webView.setLayoutParams( new FrameLayout.LayoutParams( _viewPort.right, _viewPort.bottom) );
			_webView.setX( _viewPort.left );
			_webView.setY( _viewPort.top );
			if (_visible) {
				addView();
			} else {
				removeView();
			}
		}
		else
		{
			Logger.d(TAG, "ERROR::webView is null?");
		}
	}
	
	
	/**
	 * addView
	 * 
	 * If this isn't already added to the activities view then add it
	 */
	private void addView()
	{
		if (_webView != null) 
		{
			ViewGroup parent = (ViewGroup) _extContext.getActivity().findViewById(android.R.id.content);
			if (parent.indexOfChild(_webView) == -1) {
				parent.addView( _webView );
			}
		}
	}
	
	
	/**
	 * removeView
	 * 
	 * If this was added to the activities view then remove it
	 */
	private void removeView()
	{
		if (_webView != null) 
		{
			ViewGroup parent = (ViewGroup) _extContext.getActivity().findViewById(android.R.id.content);
			if (parent.indexOfChild(_webView) != -1) {
				parent.removeView( _webView );
			}
		}
	}
	


    protected ValueCallback<Uri>      _fileUploadCallbackFirst;
    protected ValueCallback<Uri[]>    _fileUploadCallbackSecond;

    public static boolean isFileUploadAvailable() {
        return isFileUploadAvailable(false);
    }
    public static boolean isFileUploadAvailable(boolean needsCorrectMimeType) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            String platformVersion = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
            return !needsCorrectMimeType && (platformVersion.startsWith("4.4.3") || platformVersion.startsWith("4.4.4"));
        }
        return true;
    }
    public boolean openFileInput(final ValueCallback<Uri> fileUploadCallbackFirst, final ValueCallback<Uri[]> fileUploadCallbackSecond) {
        Logger.d(TAG, "openFileInput");
        if (_fileUploadCallbackFirst != null) {
            _fileUploadCallbackFirst.onReceiveValue(null);
            _fileUploadCallbackFirst = null;
        }
        if (_fileUploadCallbackSecond != null) {
            _fileUploadCallbackSecond.onReceiveValue(null);
            _fileUploadCallbackSecond = null;
        }

        Intent intent = new Intent(_extContext.getActivity(), BrowseActivity.class);
        intent.putExtra(BrowseActivity.EXTRA_IDENTIFIER, identifier);

        boolean didStartActivity = false;
        try {
            if (_extContext.getActivity().getPackageManager().queryIntentActivities(intent, 0).size() > 0 ) {
                _fileUploadCallbackFirst = fileUploadCallbackFirst;
                _fileUploadCallbackSecond = fileUploadCallbackSecond;
                didStartActivity = true;
                _extContext.getActivity().startActivity(intent);
            }
        }
        finally {
            if (!didStartActivity) {
                Logger.d(TAG, "BrowseActivity not found in manifest. Check your application configuration.");

                if (_extContext != null) {
                    _extContext.dispatchEvent(NativeWebViewEvent.ERROR, NativeWebViewEvent.formatWebViewForErrorEvent(this, 0, "BrowseActivity not found in manifest. Check your application configuration."));
                }

                if (fileUploadCallbackFirst != null) {
                    fileUploadCallbackFirst.onReceiveValue(null);
                }

                if (fileUploadCallbackSecond != null) {
                    fileUploadCallbackSecond.onReceiveValue(null);
                }
            }
        }
        return true;
    }
    public void onBrowseActivityResult( int requestCode, int resultCode, Intent intent  )
    {
        Logger.d( TAG, "onBrowseActivityResult( %d, %d, )", requestCode, resultCode );

        if (requestCode == BrowseActivity.REQUEST_CODE_FILE_PICKER)
        {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                Logger.d(TAG, "intent.getData()=%s", intent.getData().toString() );

                Uri                 result  = null;
                Uri intentData = intent.getData();

                if ("content".equalsIgnoreCase(intentData.getScheme())) {
                    String path = null;
                    try {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            Cursor cursor = null;
                            final String column = "_data";
                            final String[] projection = { column };
                            try {
                                cursor = _extContext.getActivity().getContentResolver().query(intentData, projection, null, null,null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    int column_index = cursor.getColumnIndexOrThrow(column);
                                    path = cursor.getString(column_index);
                                }
                            }
                            finally {
                                if (cursor != null) cursor.close();
                            }
                        } else {
                            path = ContentProviderUtils.getPath(_extContext.getActivity(), intentData);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // unable to figure out a path, lets just try copy the file to the application cache
                        if (path == null) {
                            path = Assets.copyToApplicationCache(_extContext.getActivity(), intentData);
                        }

                        Logger.d( TAG, "path=%s", (path==null) ? "null" : path );

                        if (path != null) {
                            result = Uri.parse("file://" + path);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    result = intentData;
                }

                // pass the result back to the pending upload callback
                if (_fileUploadCallbackFirst != null) {
                    _fileUploadCallbackFirst.onReceiveValue(result);
                    _fileUploadCallbackFirst = null;
                }
                else if (_fileUploadCallbackSecond != null) {
                    Uri[] resultArray = null;
                    if (result != null) {
                        resultArray = new Uri[]{result};
                    }
                    _fileUploadCallbackSecond.onReceiveValue(resultArray);
                    _fileUploadCallbackSecond = null;
                }
            }
            else {
                if (_fileUploadCallbackFirst != null) {
                    _fileUploadCallbackFirst.onReceiveValue(null);
                    _fileUploadCallbackFirst = null;
                }
                else if (_fileUploadCallbackSecond != null) {
                    _fileUploadCallbackSecond.onReceiveValue(null);
                    _fileUploadCallbackSecond = null;
                }

            }
        }
    }

    private Map<String, String> headers() {
        return headers(_additionalHeaders);
    }

    private Map<String, String> headers(ArrayList<Header> additionalHeaders ) {
        Map<String, String> headers = null;
        if (additionalHeaders != null) {
            headers = new HashMap<String, String>();
            for (Header header : additionalHeaders) {
                headers.put(header.name, header.value);
            }
        }
        return headers;
    }

    @Override
    public void onFocusChange( View v, boolean hasFocus )
    {
        Logger.d( TAG, "onFocusChange( ..., %b )", hasFocus );
        if (hasFocus) {
            _extContext.dispatchEvent(NativeWebViewEvent.FOCUS_IN, NativeWebViewEvent.formatWebViewForFocusEvent(this));
        } else {
            _extContext.dispatchEvent(NativeWebViewEvent.FOCUS_OUT, NativeWebViewEvent.formatWebViewForFocusEvent(this));
        }
    }

	
	private void createWebView()
	{
		Logger.d(TAG, "createWebView()");
		
		if (_webView == null) 
		{
			_webView = new CustomWebView( _extContext.getActivity(), _options );
			_webView.setWebViewClient( this );
			_webView.setOnFocusChangeListener( this );
			_webView.setWebChromeClient( _webChromeClient );
			_webView.addJavascriptInterface(this, "NativeWebView");
            _webView.setPadding(0,0,0,0);
            _webView.setInitialScale(1);
            updateOptions();
            _webView.setFocusable(true);
            _webView.setFocusableInTouchMode(true);

            _webView.getSettings().setDefaultTextEncodingName("utf-8");
            _webView.getSettings().setSupportZoom(_options.allowZooming);
            _webView.getSettings().setBuiltInZoomControls(_options.allowZooming);
            _webView.getSettings().setDisplayZoomControls(false);


			_webView.getSettings().setJavaScriptEnabled(true);
            _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            _webView.getSettings().setDatabaseEnabled(true);
            _webView.getSettings().setDomStorageEnabled(true);

            _webView.getSettings().setAllowFileAccess(true);

            _webView.getSettings().setCacheMode(WebViewOptions.webSettingsCachePolicy(_options.cachePolicy));

            _webView.getSettings().setUseWideViewPort(true);

            if (_options.linkTargetAction.equals("block")
                    ||
                _options.linkTargetAction.equals("systemBrowser")) {

                _webView.getSettings().setSupportMultipleWindows(true);
            }

            if (_options.geolocationEnabled) {
                _webView.getSettings().setGeolocationEnabled(true);
            }

			//enable plugins (flash/silverlight)
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) { _webView.getSettings().setPluginState(WebSettings.PluginState.ON); }


            //scripts of file:// pages get no access to other files or origins
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                _webView.getSettings().setAllowFileAccessFromFileURLs(false);
                _webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                _webView.getSettings().setMediaPlaybackRequiresUserGesture(_options.mediaPlaybackRequiresUserAction);
            }
		}
	}
	
	
	
	private void destroyWebView()
	{
		Logger.d(TAG, "destroyWebView()");

		if (_webView != null) 
		{
			removeView();
			stop(false);
			_webView.setWebViewClient( null );
			_webView.setOnFocusChangeListener( null );
			_webView.setWebChromeClient( null );
			_webView.clearFocus();	
			_webView.loadUrl( "about:blank" );
			_webView.destroy();
			_webView = null;
		}
	}
	

	
	
	
	////////////////////////////////////////////////////////
	///////////////////  LIFECYCLE /////////////////////////
	////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////
	
	public void onActivate()
	{
		positionAndResizeView();
	}


	public void onStart()
	{
        Logger.d(TAG, "onStart()");
        if (_webView == null) {
            createWebView();
            if (_url != null) {
                loadRequest(_url, _additionalHeaders);
            }
        }
		positionAndResizeView();
	}
	
	public void onDestroy()
	{
		Logger.d( TAG, "onDestroy()" );
        destroyWebView();
	}

}
