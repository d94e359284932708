package com.elsarix.core;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Receives the host activity's lifecycle, its results and configuration changes.
 */
public interface IActivityStateListener
{

	public void onStart();

	public void onStop();

	public void onPause();

	public void onResume();

	public void onDestroy();

	public void onRestart();

	public void onActivityResult( int requestCode, int resultCode, Intent data );

	public void onConfigurationChanged( Configuration config );

}
