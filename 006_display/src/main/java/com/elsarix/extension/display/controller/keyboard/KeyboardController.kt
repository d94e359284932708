/*
 * Watches the activity's soft keyboard and can ask for it to be shown. The constructor registers
 * this object with the extension context as an activity state listener and attaches a
 * KeyboardVisibilityListener at once. That listener only logs keyboard heights. dispose() undoes
 * both steps by unregistering and clearing the callbacks from the decor view. After dispose(),
 * startKeyboardListener() can attach a new listener.
 */
package com.elsarix.extension.display.controller.keyboard

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.elsarix.core.ActivityStateListener
import com.elsarix.core.utils.IActivityResultExtensionContext
import com.elsarix.extension.display.utils.Logger

class KeyboardController(extContext: IActivityResultExtensionContext) :
    ActivityStateListener() {

    companion object {
        private const val TAG = "KeyboardController"
    }

    private val _extContext: IActivityResultExtensionContext = extContext

    /**
     * Null before the first start and after dispose(). The null check in startKeyboardListener
     * relies on this, so a second call can't stack another listener on the decor view.
     */
    private var keyboardVisibilityListener: KeyboardVisibilityListener? = null

    init {
        _extContext.registerActivityStateListener(this)
        startKeyboardListener()
    }

    /**
     * Passing null replaces whatever callback the decor view holds. This clears the ones
     * KeyboardVisibilityListener installed, and also any set there by other code.
     */
    fun dispose() {
        _extContext.unregisterActivityStateListener(this)
        // The listeners that KeyboardVisibilityListener set on the decor view are taken off it.
        val decorView = _extContext.activity.window.decorView
        ViewCompat.setOnApplyWindowInsetsListener(decorView, null)
        ViewCompat.setWindowInsetsAnimationCallback(decorView, null)
        keyboardVisibilityListener = null
    }

    /**
     * Requests the IME through the window's insets controller. Whether the keyboard appears still
     * depends on the platform and which view has focus.
     */
    fun show() {
        Logger.d(TAG, "show()")
        val window = _extContext.activity.window
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.show(WindowInsetsCompat.Type.ime())
    }

    fun startKeyboardListener() {
        Logger.d(TAG, "startKeyboardListener()")
        // Once a listener exists, repeat calls do nothing. A new one is built only after dispose()
        // has nulled the field.
        if (keyboardVisibilityListener == null) {
            keyboardVisibilityListener = KeyboardVisibilityListener(
                _extContext.activity,
                onKeyboardShown = { height ->
                    Logger.d(TAG, "Keyboard shown: $height")
                },
                onKeyboardHidden = {
                    Logger.d(TAG, "Keyboard hidden")
                },
                onKeyboardProgress = { height ->
                    Logger.d(TAG, "Keyboard progress: $height")
                }
            )
        }

    }


}
