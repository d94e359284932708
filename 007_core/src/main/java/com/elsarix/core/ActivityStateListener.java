package com.elsarix.core;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * An activity state listener that ignores every call; subclasses override what they need.
 */
public class ActivityStateListener implements IActivityStateListener
{

	public void onStart() {}

	public void onStop() {}

	public void onPause() {}

	public void onResume() {}

	public void onDestroy() {}

	public void onRestart() {}

	public void onActivityResult( int requestCode, int resultCode, Intent data ) {}

	public void onConfigurationChanged( Configuration config ) {}

}
