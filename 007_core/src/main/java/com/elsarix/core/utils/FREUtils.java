package com.elsarix.core.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;

public class FREUtils
{

	private static final boolean DEBUG_ENABLED = true;


	/**
	 * Prints the trace and, when context is non-null, dispatches "extension:error" with the message. Never throws.
	 */
	public static void handleException( FREContext context, Throwable e )
	{
		try
		{
			if ( DEBUG_ENABLED && e != null )
			{
				e.printStackTrace();
			}

			if ( context != null )
			{
				String errorMessage = "unknown";
				try
				{
					if ( e != null )
					{
						errorMessage = e.getMessage();
					}
				}
				catch( Throwable tt ) {}

				context.dispatchStatusEventAsync( "extension:error", errorMessage );
			}
		}
		catch( Exception ee )
		{
		}
	}


	public static int[] GetObjectAsArrayOfNumbers( FREArray array ) throws Exception
	{
		int length = (int) array.getLength();
		int[] result = new int[ length ];
		for ( int i = 0; i < length; i++ )
		{
			result[ i ] = array.getObjectAt( i ).getAsInt();
		}
		return result;
	}


	public static String[] GetObjectAsArrayOfStrings( FREArray array ) throws Exception
	{
		int length = (int) array.getLength();
		String[] result = new String[ length ];
		for ( int i = 0; i < length; i++ )
		{
			result[ i ] = array.getObjectAt( i ).getAsString();
		}
		return result;
	}


	/**
	 * The view AIR renders its stage into: the first child of the activity's content view, or null.
	 */
	public static View getAIRWindowSurfaceView( Activity activity )
	{
		if ( activity == null ) return null;
		ViewGroup content = (ViewGroup) activity.findViewById( android.R.id.content );
		if ( content == null || content.getChildCount() == 0 ) return null;
		return content.getChildAt( 0 );
	}


	/**
	 * Adds the view over AIR's stage, into the activity's content view.
	 */
	public static void addViewToAIR( IExtensionContext context, View view, ViewGroup.LayoutParams params )
	{
		ViewGroup content = (ViewGroup) context.getActivity().findViewById( android.R.id.content );
		content.addView( view, params );
	}

}
