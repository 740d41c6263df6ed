package com.dortatia.common_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.woke.property.R

/**
 * 标题栏: a back text on the left ("返回" until setTexts(.., LEFT)), the title in the middle, and on
 * the right a text (setTexts(.., RIGHT)) or an icon (setImageRes(.., RIGHT), view id iv_right).
 * Taps on either side go to the listener with their Pos.
 */
class TopBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    /**
     * The side tapped. Not an enum, so a caller's `when (pos)` may handle only the sides it cares about.
     */
    class Pos private constructor(private val side: String) {
        override fun toString() = side

        companion object {
            val LEFT = Pos("LEFT")
            val RIGHT = Pos("RIGHT")
        }
    }

    private var listener: ((View, Pos) -> Unit)? = null

    private val leftText = text(R.id.tv_left, ALIGN_PARENT_LEFT).apply { text = "返回" }
    private val titleText = text(R.id.tv_title, CENTER_IN_PARENT).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f) }
    private val rightText = text(R.id.tv_right, ALIGN_PARENT_RIGHT).apply { visibility = View.GONE }
    private val rightImage = ImageView(context).apply {
        id = R.id.iv_right
        visibility = View.GONE
        val size = dp(48)
        val pad = dp(12)
        setPadding(pad, pad, pad, pad)
        addView(this, LayoutParams(size, size).apply { addRule(ALIGN_PARENT_RIGHT); addRule(CENTER_VERTICAL) })
    }

    init {
        if (minimumHeight == 0) minimumHeight = dp(48)
        setBackgroundColor(0xffffffff.toInt())
        leftText.setOnClickListener { listener?.invoke(it, Pos.LEFT) }
        rightText.setOnClickListener { listener?.invoke(it, Pos.RIGHT) }
        rightImage.setOnClickListener { listener?.invoke(it, Pos.RIGHT) }
    }

    fun setTitle(title: String) {
        titleText.text = title
    }

    fun setTexts(text: String, pos: Pos) {
        if (pos == Pos.LEFT) {
            leftText.text = text
        } else {
            rightImage.visibility = View.GONE
            rightText.text = text
            rightText.visibility = View.VISIBLE
        }
    }

    fun setImageRes(res: Int, pos: Pos) {
        if (pos == Pos.RIGHT) {
            rightText.visibility = View.GONE
            rightImage.setImageResource(res)
            rightImage.visibility = View.VISIBLE
        }
    }

    fun setOnTopBarClickListener(listener: (View, Pos) -> Unit) {
        this.listener = listener
    }

    private fun text(viewId: Int, rule: Int) = TextView(context).apply {
        id = viewId
        gravity = Gravity.CENTER
        setTextColor(0xff333333.toInt())
        setPadding(dp(16), 0, dp(16), 0)
        addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply { addRule(rule) })
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
