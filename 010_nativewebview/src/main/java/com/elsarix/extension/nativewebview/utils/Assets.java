/*
 * Reads bundled app assets and copies files into app storage so they can be used as plain files.
 * Asset paths may start with a slash, which each entry point strips before calling the asset
 * manager. exists is checked before extraction or descriptor lookup. Extracted assets are cached
 * in the internal files directory under a flattened name and reused on later calls. Content URIs
 * and local files are copied into the internal or external cache through the shared copyFile loop,
 * with filenameForAsset building the cache names.
 */
package com.elsarix.extension.nativewebview.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/******************************************************************************************************
 * Manages access to the app assets folder
 *
 */
public class Assets
{

    public static final String TAG = Assets.class.getName();





    /******************************************************************************************************
     * Check if the asset exists
     */
    public static boolean exists( Context context, String assetPath )
    {
        try
        {
            // The path must be non-empty; an empty one throws here and is reported as missing.
            if (assetPath.substring( 0, 1 ).equals( "/" ))
            {
                assetPath = assetPath.substring( 1 );
            }
            // Opening and closing the stream is the existence test; any failure means false.
            context.getAssets().open( assetPath ).close();
            return true;
        }
        catch (Exception e)
        {
        }
        return false;
    }






    /******************************************************************************************************
     * Retrieves the Asset as a file, extracting the file if necessary. Reuses a previously
     * extracted copy if one exists
     */
    public static File getAssetFile( Context context, String assetPath )
    {
        if (assetPath.substring( 0, 1 ).equals( "/" ))
        {
            assetPath = assetPath.substring( 1 );
        }
        // Flattens the path into one file name, so "/web/index.html" becomes "web_index.html".
        String assetFileName = assetPath.replace( "/", "_" );
        return getAssetFile( context, assetPath, assetFileName );
    }





    /******************************************************************************************************
     * Retrieves the Asset as a file, extracting the file if necessary. Reuses a previously
     * extracted copy if one exists
     */
    @SuppressLint("WorldReadableFiles")
    @SuppressWarnings("deprecation")
    public static File getAssetFile( Context context, String assetPath, String assetFileName )
    {
        // exists strips the leading slash itself, so the path can be checked before it is stripped
        // below.
        if (!exists( context, assetPath ))
        {
            return null;
        }

        try
        {
            if (assetPath.substring( 0, 1 ).equals( "/" ))
            {
                assetPath = assetPath.substring( 1 );
            }

            // Extraction happens only when no file of that name exists yet; an existing file is
            // returned as it is, whatever it contains.
            if (context.getFileStreamPath( assetFileName ).exists() == false)
            {
                // MODE_PRIVATE writes into the app's internal files directory, which is where
                // getFileStreamPath looks.
                FileOutputStream outputStream = context.openFileOutput( assetFileName, Context.MODE_PRIVATE );
                InputStream assetInputStream = context.getAssets().open( assetPath );

                int length = 0;
                byte[] buffer = new byte[16 * 1024];
                while ((length = assetInputStream.read( buffer )) != -1)
                {
                    outputStream.write( buffer, 0, length );
                }

                outputStream.close();
                assetInputStream.close();
            }

            return context.getFileStreamPath( assetFileName );
        }
        catch (Exception e)
        {
            Errors.handleException( null, e );
        }

        return null;
    }






    /******************************************************************************************************
     * Retrieves the AssetFileDescriptor.
     *
     * NOTE: Compressed assets cannot be opened as a file descriptor and result in a
     * FileNotFoundException: "This file can not be opened as a file descriptor; it is probably compressed"
     */
    public static AssetFileDescriptor getAssetFileDescriptor( Context context, String assetPath )
    {
        if (!exists( context, assetPath ))
        {
            return null;
        }

        try
        {
            if (assetPath.substring( 0, 1 ).equals( "/" ))
            {
                assetPath = assetPath.substring( 1 );
            }

            Logger.d( TAG, String.format( "opening %s", assetPath ) );

            // openFd fails for compressed assets, so exists can be true while this returns null.
            return context.getAssets().openFd( assetPath );
        }
        catch (FileNotFoundException e)
        {
            Errors.handleException( null, e );
        }
        catch (Exception e)
        {
            Errors.handleException( null, e );
        }
        return null;
    }







    //Used to debug the assets available to the application
    public static void listAssets( Context context )
    {
        Logger.d( TAG, " ==================== LIST ASSETS : BEGIN =========================" );
        AssetManager assetManager = context.getAssets();

        String assetPath = "";
        listAssetsInDirectory( assetManager, assetPath );
        Logger.d( TAG, " ==================== LIST ASSETS : END   =========================" );
    }


    private static void listAssetsInDirectory( AssetManager assetManager, String assetPath )
    {
        try
        {
            // These names are skipped only as exact paths, so they match top-level folders and not
            // nested ones.
            if (assetPath.equals("images")) return;
            if (assetPath.equals("webkit")) return;
            if (assetPath.equals("sounds")) return;
            if (assetPath.equals("META-INF")) return;

            String[] assetFiles = assetManager.list( assetPath );
            // A plain file lists no children, which ends the recursion.
            for (int i = 0; i < assetFiles.length; i++)
            {
                // At the top level the path is empty, so an entry named "www" is logged as "/www".
                Logger.d( TAG, String.format( Locale.UK, "%s/%s", assetPath, assetFiles[i] ) );

                String nextAssetPath = assetPath;
                // A separator is added only when there is a parent path: "" plus "www" gives
                // "www", then "www" plus "app.js" gives "www/app.js".
                nextAssetPath += (nextAssetPath.length() > 0 ? "/" : "") + assetFiles[i];

                listAssetsInDirectory( assetManager, nextAssetPath );
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }






    /******************************************************************************************************
     * Copies the local file to the public cache.
     */
    public static File copyFileToPublicCache( Context context, String path )
    {
        Logger.d( TAG, "copyFileToPublicCache( %s )", path );

        try
        {
            File f = new File( path );
            if (!f.exists())
            {
                // A missing source file gives null without touching the cache.
                return null;
            }

            Logger.d( TAG, "copyFileToPublicCache(): %s", f.getName() );

            // Only the file name is kept, so any file of the same name already in the external
            // cache is overwritten.
            File of = new File( context.getExternalCacheDir(), f.getName() );
            FileOutputStream outputStream = new FileOutputStream( of );
            FileInputStream inputStream = new FileInputStream( new File( path ) );
            copyFile( inputStream, outputStream );
            inputStream.close();
            outputStream.close();
            return of;
        }
        catch (Exception e)
        {
            Errors.handleException( null, e );
        }

        return null;
    }


    /**
     * Copies in 1 KB chunks until the end of the stream; neither stream is closed here, so callers
     * must close them.
     */
    public static void copyFile( InputStream in, OutputStream out ) throws IOException
    {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read( buffer )) != -1)
        {
            out.write( buffer, 0, read );
        }
    }





    /******************************************************************************************************
     * Take a file, specified with a content URI, and copy it to the application cache directory.
     *
     * Returns the path to the cache + filename.
     */
    @SuppressLint("WorldReadableFiles")
    public static String copyToApplicationCache( Context context, Uri uri )
    {
        Logger.d( TAG, "copyToApplicationCache( %s )", uri.toString() );

        try {
            String type = context.getContentResolver().getType( uri );
            String filename = filenameForAsset( uri.getPath(), type );
            Logger.d( TAG, "filename=%s", filename  );

            InputStream in = context.getContentResolver().openInputStream( uri );
            OutputStream out = new FileOutputStream(
                    new File( context.getCacheDir(), filename )
            );

            // A failed copy still closes both streams but returns null instead of the path.
            boolean copied = true;
            try {
                copyFile(in, out);
            } catch (IOException e) {
                e.printStackTrace();
                copied = false;
            }
            in.close();
            out.close();

            return copied ? context.getCacheDir().getAbsolutePath() + '/' + filename : null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /*******************************************************************************************************************
     * Create a filename for a particular file, based on the requested file path and an optional
     * mime type.
     *
     * If the mime type is a known one and the path does not have an extension one is assigned.
     *
     * @param urlInput
     * @param mimeType
     * @return
     */
    public static String filenameForAsset( String urlInput, String mimeType )
    {
        Logger.d( TAG, "filenameForAsset( %s, %s )", urlInput, mimeType );
        // Example: "/-docs/a:b" loses the slash, then the dash, and becomes "docs_a_b"; at least
        // one character must remain after the slash is removed.
        String url = urlInput;

        //Remove any leading '/'
        url = url.substring( 0, 1 ).equals( "/" ) ? url.substring( 1 ) : url;

        //Remove any leading '-'
        url = url.substring( 0, 1 ).equals( "-" ) ? url.substring( 1 ) : url;

        //Replace any non filename characters
        String filename = url.replace( "/", "_" ).replace( ":", "_" ).replace( ";", "_" ).replace( "=", "_" );

        try
        {
            if (mimeType != null)
            {
                // The extension is read from the stripped path before any characters are replaced.
                String ext = MimeTypeMap.getFileExtensionFromUrl( url );
                // An extension is added only when the path has none and the mime type is known, so
                // "pics/photo" with "image/png" gives "pics_photo.png"; any error leaves the name
                // unchanged.
                if ("".equals( ext ) && MimeTypeMap.getSingleton().hasMimeType( mimeType ))
                {
                    filename = filename.concat( "." + MimeTypeMap.getSingleton().getExtensionFromMimeType( mimeType ) );
                }
            }
        }
        catch (Throwable e) {}

        return filename;
    }

}
