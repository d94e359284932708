/*
 * Turns the decor view's window insets into keyboard events. An insets listener reads the IME
 * bottom inset and reports only the changes between visible and hidden. An animation callback
 * reports each intermediate IME height while the keyboard slides. The isKeyboardVisible flag holds
 * the last state reported, so callers get one shown or hidden call per change. Both hooks replace
 * any listener already on the decor view.
 */
package com.elsarix.extension.display.controller.keyboard

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import com.elsarix.extension.display.utils.Logger

class KeyboardVisibilityListener(
    activity: Activity,
    private val onKeyboardShown: (Int) -> Unit,
    private val onKeyboardHidden: () -> Unit,
    private val onKeyboardProgress: (Int) -> Unit
) {
    companion object {
        private const val TAG = "KeyboardVisibilityListener"
    }

    private val rootView: View = activity.window.decorView
    /**
     * Starts false, so an insets pass that already shows a keyboard fires onKeyboardShown once.
     */
    private var isKeyboardVisible = false

    init {
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->

            Logger.d(TAG, "onApplyWindowInsets")

            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val imeHeight = imeInsets.bottom
            // Any positive bottom inset counts as visible. For example, insets going from 0 to 800
            // fire shown(800). A later 820 fires nothing, and the next 0 fires hidden().
            val visible = imeHeight > 0

            if (visible && !isKeyboardVisible) {
                isKeyboardVisible = true
                onKeyboardShown(imeHeight)
            } else if (!visible && isKeyboardVisible) {
                isKeyboardVisible = false
                onKeyboardHidden()
            }
            // The insets are returned rather than consumed, so child views still receive them.
            insets
        }


        // Track intermediate keyboard heights during animation
        ViewCompat.setWindowInsetsAnimationCallback(
            rootView,
            object : WindowInsetsAnimationCompat.Callback(
                DISPATCH_MODE_CONTINUE_ON_SUBTREE
            ) {
                // Runs for each animation frame, with no de-duplication. The reported height can
                // rise or fall through many values between a shown and a hidden event.
                override fun onProgress(
                    insets: WindowInsetsCompat,
                    runningAnimations: MutableList<WindowInsetsAnimationCompat>
                ): WindowInsetsCompat {

                    Logger.d(TAG, "onProgress")

                    val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    onKeyboardProgress.invoke(imeHeight)
                    return insets
                }
            }
        )
    }
}
