// Stand-in for the AIR runtime's Java side (com.adobe.air): the runtime is not available here.
package com.adobe.air;

import android.content.res.Configuration;

public interface StateChangeCallback
{
	public void onActivityStateChanged( AndroidActivityWrapper.ActivityState state );

	public void onConfigurationChanged( Configuration config );
}
