/*
 * Interface through which extension code reaches the host Activity and reports events, each
 * described by a code and a level.
 */
package com.elsarix.core.utils;

import android.app.Activity;

public interface IExtensionContext 
{
	
	public Activity getActivity();
	
	public void dispatchEvent( String code, String level );
	
}
