package com.elsarix.core.utils;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;

/**
 * An extension context that starts activities for a result and hands the activity's lifecycle to its listeners.
 */
public interface IActivityResultExtensionContext extends IExtensionContext
{

	public void startActivityForResult( Intent intent, int requestCode );

	public void registerActivityStateListener( ActivityStateListener listener );

	public void unregisterActivityStateListener( ActivityStateListener listener );

}
