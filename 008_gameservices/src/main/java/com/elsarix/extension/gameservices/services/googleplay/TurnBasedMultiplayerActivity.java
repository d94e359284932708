/*
 * An empty Activity subclass that adds no behaviour to android.app.Activity.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import android.app.Activity;

public class TurnBasedMultiplayerActivity
        extends Activity
{
}
