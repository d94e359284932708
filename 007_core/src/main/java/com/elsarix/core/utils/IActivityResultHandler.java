/*
 * Callback that receives an activity's request code, result code and returned data.
 */
package com.elsarix.core.utils;

import android.content.Intent;

public interface IActivityResultHandler
{

	public void onActivityResult( int requestCode, int resultCode, Intent data );

}
