// Stand-in for Google Play services (com.google.android.gms): Play services and the Play Games server are not available here.
// Loads an image by its Uri and hands it to the listener on the main looper (null when it can't be read).
package com.google.android.gms.common.images;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

public final class ImageManager
{
	public interface OnImageLoadedListener
	{
		public void onImageLoaded( Uri uri, Drawable drawable, boolean isRequestedDrawable );
	}


	private final Context context;
	private final Handler handler = new Handler( Looper.getMainLooper() );


	private ImageManager( Context context )
	{
		this.context = context.getApplicationContext();
	}


	public static ImageManager create( Context context )
	{
		return new ImageManager( context );
	}


	public void loadImage( OnImageLoadedListener listener, Uri uri )
	{
		Drawable drawable = null;
		// A resource Uri (the local player's picture) is read from the app's resources, which hold the system's too.
		try ( InputStream in = ContentResolver.SCHEME_ANDROID_RESOURCE.equals( uri.getScheme() )
				? context.getResources().openRawResource( Integer.parseInt( uri.getLastPathSegment() ) )
				: context.getContentResolver().openInputStream( uri ) )
		{
			Bitmap bitmap = BitmapFactory.decodeStream( in );
			if ( bitmap != null ) drawable = new BitmapDrawable( context.getResources(), bitmap );
		}
		catch ( Exception e )
		{
		}
		final Drawable loaded = drawable;
		handler.post( () -> listener.onImageLoaded( uri, loaded, loaded != null ) );
	}
}
