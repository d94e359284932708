/*
 * Fetches an http or https page in the background, using the web view's cache policy and any extra
 * headers, then hands the body, final URL and HTTP status to NativeWebView.loadDataWithBaseURL on
 * the UI thread. setupConnection builds each connection. doInBackground connects, follows at most
 * one 301, 302 or 303 redirect by hand, reads the body line by line and records the URL the
 * connection ended at.
 */
package com.elsarix.extension.nativewebview.controller.tasks;

import android.os.AsyncTask;

import com.elsarix.extension.nativewebview.WebViewOptions;
import com.elsarix.extension.nativewebview.controller.Header;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class NativeWebViewLoadTask extends AsyncTask<String, Integer, String>
{
    public static final String TAG = NativeWebViewLoadTask.class.getSimpleName();

    public boolean interupt = false;
    private NativeWebView _webView;
    private ArrayList<Header> _additionalHeaders;
    private int _statusCode;

    private String _url;


    public NativeWebViewLoadTask(NativeWebView webView, ArrayList<Header> additionalHeaders)
    {
        this._webView = webView;
        this._additionalHeaders = additionalHeaders;
    }


    protected String doInBackground(String... params)
    {
        Logger.d(TAG, "doInBackground( %s )", params[0]);
        String pageHtml = "";
        try
        {
            _url = params[0];
            // Matches both "http" and "https"; other schemes return an empty page. A URL shorter
            // than four characters throws here and also ends with an empty page.
            if (_url.substring(0, 4).equals("http"))
            {

                HttpURLConnection connection = setupConnection(_url, _additionalHeaders);

                connection.connect();

                _statusCode = connection.getResponseCode();
                // HttpURLConnection follows same-protocol redirects itself, so these codes mostly
                // arrive for a switch such as http to https; only one such hop is made.
                if (_statusCode==302 || _statusCode==301 || _statusCode==303)
                {
                    _url = connection.getHeaderField("Location");
                    connection.disconnect();
                    connection = setupConnection(_url, _additionalHeaders);
                    // getResponseCode connects the new connection implicitly, so no connect() call
                    // is needed.
                    _statusCode = connection.getResponseCode();
                }

                InputStream in = null;
                BufferedReader br;
                String inputLine = "";
                StringBuffer sb = new StringBuffer();
                // For error statuses getInputStream throws, which leaves pageHtml empty while
                // _statusCode keeps a value such as 404; onPostExecute still passes both on.
                try
                {
                    in = new BufferedInputStream(connection.getInputStream());
                    br = new BufferedReader(new InputStreamReader(in));

                    while ((inputLine = br.readLine()) != null)
                    {
                        sb.append(inputLine).append("\n");
                    }
                    pageHtml = sb.toString();

                    in.close();
                    br.close();

                    // Replaces the requested URL with the one actually reached, so relative links
                    // resolve against the redirect target.
                    _url = connection.getURL().toString();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                finally
                {
                    connection.disconnect();
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return pageHtml;
    }


    protected void onPostExecute(String htmlSource)
    {
        if (!interupt && !isCancelled())
        {
            this._webView.loadDataWithBaseURL(_url, htmlSource, _statusCode);
        }
    }


    /**
     * Cache-Control comes from the view's cache policy and is sent only when non-empty. Additional
     * headers are set afterwards with setRequestProperty, which replaces earlier values, so an
     * extra "Cache-Control" header overrides the policy one. A null list adds nothing.
     */
    private HttpURLConnection setupConnection( String url, ArrayList<Header> additionalHeaders ) throws Exception
    {
        String cacheControl = WebViewOptions.cacheControlString(_webView.getOptions().cachePolicy);
        Logger.d(TAG, "cacheControl=%s", cacheControl);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(true);
        connection.setUseCaches(true);
        connection.setDefaultUseCaches(true);
        if (cacheControl.length() > 0)
        {
            connection.setRequestProperty("Cache-Control", cacheControl);
        }

        // apply additional headers
        if (null != additionalHeaders)
        {
            for (Header header : additionalHeaders)
            {
                connection.setRequestProperty(header.name, header.value);
            }
        }

        return connection;
    }
}
