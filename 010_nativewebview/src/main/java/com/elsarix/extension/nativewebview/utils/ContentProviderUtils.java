/*
 * Resolves a Uri returned by a file chooser to a file-system path. File Uris give their path
 * directly, and external-storage document ids of type "primary" map under the external storage
 * directory. Media document ids become MediaStore rows and other content Uris are queried;
 * getDataColumn serves those last two cases, and null means no path is known.
 */
package com.elsarix.extension.nativewebview.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Finds the file behind a content Uri handed back by a file chooser.
 */
public class ContentProviderUtils
{

    /**
     * @return The file-system path of the Uri's content, or null when the provider does not tell it
     */
    public static String getPath( Activity activity, Uri uri )
    {
        if ("file".equalsIgnoreCase( uri.getScheme() ))
        {
            return uri.getPath();
        }

        // Document Uris also use the content scheme, so they must be tested before the generic
        // content branch below.
        if (DocumentsContract.isDocumentUri( activity, uri ))
        {
            // Document ids read "type:id", e.g. "primary:Download/a.txt" or "image:42".
            String[] split = DocumentsContract.getDocumentId( uri ).split( ":", 2 );
            // An id without a colon, such as "42", has no type part and yields null.
            if (split.length < 2)
            {
                return null;
            }

            if ("com.android.externalstorage.documents".equals( uri.getAuthority() ))
            {
                if ("primary".equalsIgnoreCase( split[0] ))
                {
                    // "primary:Download/a.txt" becomes the external storage directory followed by
                    // "/Download/a.txt"; other volume names fall through to null.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
            else if ("com.android.providers.media.documents".equals( uri.getAuthority() ))
            {
                Uri contentUri = null;
                if ("image".equals( split[0] ))         contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if ("video".equals( split[0] ))    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals( split[0] ))    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

                if (contentUri != null)
                {
                    // "image:42" becomes the images table Uri with row 42 appended; a non-numeric
                    // id part makes Long.parseLong throw NumberFormatException.
                    return getDataColumn( activity, ContentUris.withAppendedId( contentUri, Long.parseLong( split[1] ) ) );
                }
            }
            return null;
        }

        if ("content".equalsIgnoreCase( uri.getScheme() ))
        {
            return getDataColumn( activity, uri );
        }
        return null;
    }


    /**
     * @return The "_data" column of the Uri's row, or null
     */
    private static String getDataColumn( Activity activity, Uri uri )
    {
        final String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try
        {
            // Only the data column is asked for; the finally block closes the cursor whether the
            // read returns or throws.
            cursor = activity.getContentResolver().query( uri, new String[] { column }, null, null, null );
            if (cursor != null && cursor.moveToFirst())
            {
                return cursor.getString( cursor.getColumnIndexOrThrow( column ) );
            }
        }
        finally
        {
            if (cursor != null) cursor.close();
        }
        return null;
    }

}
