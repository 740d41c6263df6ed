/*
 * Shows a short message as a Sneaker banner from either an Activity or any ViewGroup; both
 * functions skip empty messages and map type 0, 1 and 2 to success, warning and error styles.
 */
package app.util2

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import com.irozon.sneaker.Sneaker

// Shows msg as a Sneaker banner; type (0, 1 or 2) picks the banner style
fun showActivityToast(activity: Activity, msg: String, type: Int) {
    if (TextUtils.isEmpty(msg)) return
    // Any other type, such as 3, matches no branch and shows nothing.
    when (type) {
        0 -> {
            Sneaker.with(activity).apply {
                setMessage(msg)
                sneakSuccess()
            }
        }
        1 -> {
            Sneaker.with(activity).apply {
                setMessage(msg)
                sneakWarning()
            }
        }
        2 -> {
            Sneaker.with(activity).apply {
                setMessage(msg)
                sneakError()
            }
        }
    }
}

/**
 * Same rules as showActivityToast, but the banner is built from this ViewGroup rather than from an
 * activity.
 */
fun ViewGroup.showViewGroupToast(msg: String, type: Int) {
    if (TextUtils.isEmpty(msg)) return
    when (type) {
        0 -> {
            Sneaker.with(this).apply {
                setMessage(msg)
                sneakSuccess()
            }
        }
        1 -> {
            Sneaker.with(this).apply {
                setMessage(msg)
                sneakWarning()
            }
        }
        2 -> {
            Sneaker.with(this).apply {
                setMessage(msg)
                sneakError()
            }
        }
    }
}
