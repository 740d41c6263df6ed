/*
 * Keeps the end compound drawable in step with the content. A TextWatcher calls showIcon after
 * every edit, and the call in init covers text already set by the super constructor. onTouchEvent
 * reads the icon back from compoundDrawables, so a tap clears the field only while the icon is
 * showing.
 */
package com.dortatia.common_ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * 可清空输入框: an EditText that shows a clear icon at its end while it holds text; tapping the
 * icon empties it.
 */
class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * If this returns null, no icon is ever shown and every touch goes to the normal EditText
     * handling.
     */
    private val clearIcon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel)

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = showIcon()
        })
        showIcon()
    }

    private fun showIcon() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, if (length() > 0) clearIcon else null, null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = compoundDrawables[2]
        // Only ACTION_UP is tested; x is measured from the view's left edge. For example, with
        // width 600, paddingRight 20 and a 48 px icon, taps at x ≥ 532 clear the field.
        if (icon != null && event.action == MotionEvent.ACTION_UP && event.x >= width - paddingRight - icon.bounds.width()) {
            // This empties the text, which fires afterTextChanged, which hides the icon again.
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
