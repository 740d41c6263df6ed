/*
 * Draws 27 letters, A to Z then #, in equal rows and reports letters to one listener. onTouchEvent
 * maps the touch's y to a row and stores it in chosen. onDraw reads chosen to paint that letter
 * blue and the rest gray. Lifting or cancelling the touch resets chosen to -1, so the same letter
 * is reported again on the next touch.
 */
package com.dortatia.home.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 字母索引栏: the letters A-Z and # from top to bottom. Touching it or sliding along it tells the
 * listener the letter under the finger, each time that letter changes.
 */
class SideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(letter: String)
    }

    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private var listener: OnTouchingLetterChangedListener? = null
    private var chosen = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 11 * resources.displayMetrics.scaledDensity
    }

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        // Each row gets height/27 pixels; at 540 px tall a row is 20 px.
        val cell = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter ->
            paint.color = if (i == chosen) Color.parseColor("#2C7BE5") else Color.GRAY
            // The baseline is the row's top plus half of (row height + text size); for row 1 with
            // 20 px rows and 11 px text that is 20 + 31/2 = 35.5.
            canvas.drawText(letter, width / 2f, cell * i + (cell + paint.textSize) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            chosen = -1
        } else {
            // y 300 on 540 px gives 300 / 540 * 27 = 15.0, row 15, "P"; coerceIn keeps a slide
            // past either end at A or #.
            val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
            if (index != chosen) {
                chosen = index
                listener?.onTouchingLetterChanged(letters[index])
            }
        }
        invalidate()
        return true
    }
}
