/*
 * An Activity subclass with no members of its own, so it behaves as a plain Activity.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import android.app.Activity;

public class GooglePlayActivity extends Activity
{
}
