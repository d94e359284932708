/*
 * Loads a local file off the UI thread and gives its text to the owning NativeWebView.
 * doInBackground parses the path into a URL, reads the file only for the "file" protocol, and
 * returns its text or an empty string. onPostExecute then calls loadDataWithBaseURL with the
 * resolved URL as base, unless the task was interrupted or cancelled.
 */
package com.elsarix.extension.nativewebview.controller.tasks;

import android.os.AsyncTask;

import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;
import com.elsarix.extension.nativewebview.utils.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.URL;
import java.net.URLDecoder;

public class NativeWebViewFileLoadTask extends AsyncTask<String, Integer, String>
{
    public static final String TAG = NativeWebViewFileLoadTask.class.getSimpleName();

    public    boolean interupt     = false;
    /**
     * Never assigned here, so a file load always reports status 0.
     */
    private int _statusCode = 0;
    private NativeWebView _webView;

    private String _url;


    public NativeWebViewFileLoadTask( NativeWebView webView )
    {
        _webView = webView;
    }



    private URL getURLFromPath(String path)
    {
        URL url = null;

        try
        {
            String decodedURL = URLDecoder.decode(path, "UTF-8");
            url = new URL(decodedURL);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }

        // The raw path is parsed again and, if valid, replaces the decoded result; if it fails,
        // the decoded URL, or null, is returned.
        try
        {
            url = new URL(path);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
            return url;
        }

        return url;
    }



    protected String doInBackground(String... params)
    {
        Logger.d(TAG, "doInBackground( %s )", params[0]);

        try
        {
            URL url = getURLFromPath(params[0]);
            if (null == url) return "";

            _url = url.toString();
            String protocol = url.getProtocol();

            if (protocol.equals("file"))
            {
                // The URL path is still percent-encoded, so "/a%20b.html" is opened as "/a
                // b.html".
                String filePath = URLDecoder.decode(url.getPath(), "UTF-8");
                Logger.d(TAG, "loading file: %s", filePath);

                BufferedReader    br = new BufferedReader(new FileReader(filePath));
                String            line;
                StringBuilder     content = new StringBuilder( 1024 );
                while ((line = br.readLine()) != null)
                {
                    // readLine strips line endings, so each line gets "\n" back.
                    content.append(line).append("\n");
                }
                br.close();
                return content.toString();
            }
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }

        // Reached for non-file protocols and for any failure.
        return "";
    }


    protected void onPostExecute( String htmlSource )
    {
        if (!interupt && !isCancelled())
        {
            this._webView.loadDataWithBaseURL( _url, htmlSource, _statusCode );
        }
    }

}
