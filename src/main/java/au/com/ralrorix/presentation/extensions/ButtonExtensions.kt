/*
 * Toggles a button's enabled state, dimming it to 30% opacity while disabled.
 */
package au.com.ralrorix.presentation.extensions

import android.widget.Button

fun Button.disableButton() {
    isEnabled = false
    alpha = 0.3f
}

fun Button.enableButton() {
    isEnabled = true
    alpha = 1f
}
