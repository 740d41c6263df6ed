// Stand-in for Sneaker (not served on Maven Central): shows a coloured banner with a message at
// the top of an activity's window or of a view group, removes it after a few seconds and then
// calls the dismiss listener.
package com.irozon.sneaker

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.irozon.sneaker.interfaces.OnSneakerDismissListener

class Sneaker private constructor(private val target: ViewGroup) {

    companion object {
        private const val DURATION_MS = 3000L

        /** Shows over the activity's whole window. */
        @JvmStatic
        fun with(activity: Activity): Sneaker = Sneaker(activity.window.decorView as ViewGroup)

        /** Shows at the top of this view group. */
        @JvmStatic
        fun with(viewGroup: ViewGroup): Sneaker = Sneaker(viewGroup)
    }

    private var message: String = ""
    private var dismissListener: OnSneakerDismissListener? = null

    fun setMessage(message: String): Sneaker {
        this.message = message
        return this
    }

    fun setOnSneakerDismissListener(listener: OnSneakerDismissListener): Sneaker {
        dismissListener = listener
        return this
    }

    fun sneakSuccess() = sneak(0xFF4CAF50.toInt())

    fun sneakWarning() = sneak(0xFFFF9800.toInt())

    fun sneakError() = sneak(0xFFF44336.toInt())

    private fun sneak(color: Int) {
        val density = target.resources.displayMetrics.density
        val pad = (16 * density).toInt()
        val banner = TextView(target.context).apply {
            text = message
            setTextColor(Color.WHITE)
            setBackgroundColor(color)
            setPadding(pad, pad * 2, pad, pad)
        }
        // On top of the other children: last in a frame (gravity top), first in any other group.
        if (target is FrameLayout) {
            target.addView(banner, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        } else {
            target.addView(banner, 0, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        Handler(Looper.getMainLooper()).postDelayed({
            target.removeView(banner)
            dismissListener?.onDismiss()
        }, DURATION_MS)
    }
}
