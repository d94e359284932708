/*
 * Downloads a player's icon image on a background thread and reports the result as an extension
 * event. The task is built with the extension context and a Player whose iconUrl is set;
 * doInBackground fetches and decodes that URL into a Bitmap, and onPostExecute, back on the main
 * thread, dispatches either a loaded event carrying the bitmap or an error event.
 */
package com.elsarix.extension.gameservices.services.huawei;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.events.PlayerIconEvent;
import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.utils.Errors;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PlayerIconLoader extends AsyncTask<Void, Void, Bitmap>
{
    public static final String TAG = PlayerIconLoader.class.getSimpleName();


    PlayerIconLoader( IExtensionContext context, Player player )
    {
        _player = player;
        _extContext = context;
        _context = _extContext.getActivity();
    }



    @Override
    protected void onPreExecute()
    {
    }


    @Override
    protected Bitmap doInBackground( final Void... params )
    {
        // This will be called on a background thread
        Bitmap icon = null;
        try
        {
            URL url = new URL( _player.iconUrl );
            in = url.openConnection().getInputStream();
            // decodeStream returns null for data it cannot decode, which onPostExecute reports as
            // an error in the same way as a failed download.
            icon = BitmapFactory.decodeStream( in );
            in.close();
        }
        catch (IOException e)
        {
            Errors.handleException( e );
        }
        return icon;
    }


    @Override
    protected void onPostExecute( final Bitmap icon )
    {
        if ( icon == null )
        {
            _extContext.dispatchEvent( "player:icon:error", PlayerIconEvent.formatForError( _player, "icon failed to load" ) );
        }
        else
        {
            _extContext.dispatchEvent( "player:icon:loaded", PlayerIconEvent.formatForEvent( _player, icon ) );
        }
        // Context references are dropped after the single dispatch so the finished task no longer
        // holds the activity.
        _extContext = null;
        _context = null;
    }

    //
    //  VARIABLES


    private Context _context;
    private IExtensionContext _extContext;
    private InputStream in;

    private Player _player;


}
