/*
 * Closes the soft keyboard for one touch, but only when the focused view is an EditText and the
 * touch falls outside its visible bounds.
 */
package app.core.common.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Hides the soft keyboard when a touch lands outside the focused input field.
 */
fun hideKeyboardOnTouch(ev: MotionEvent, focused: View?, activity: Activity) {
    if (focused !is EditText) return
    val bounds = Rect()
    focused.getGlobalVisibleRect(bounds)
    // rawX and rawY are screen coordinates, the same frame as getGlobalVisibleRect.
    if (bounds.contains(ev.rawX.toInt(), ev.rawY.toInt())) return
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(focused.windowToken, 0)
}
