// Stand-in for the AIR runtime's Java side (com.adobe.air): the runtime is not available here.
package com.adobe.air;

import android.content.Intent;

public interface ActivityResultCallback
{
	public void onActivityResult( int requestCode, int resultCode, Intent data );
}
