/*
 * Animates rings by changing radii during each draw. onDraw paints every ring and grows it,
 * removes rings that reach half the smaller side, and adds a new ring once the newest passes a
 * third of that. start seeds a ring and redraws; stop only ends the redraw loop.
 */
package com.dortatia.common_ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 波纹: circles that grow from the centre and fade, drawn while started.
 */
class DiffuseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xff2c7be5.toInt() }
    private val radii = mutableListOf<Float>()
    private var running = false

    fun start() {
        running = true
        if (radii.isEmpty()) radii.add(0f)
        invalidate()
    }

    fun stop() {
        running = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val max = minOf(width, height) / 2f
        if (max <= 0f) return
        for (i in radii.indices) {
            // Opacity falls in proportion to the radius: 255 at the centre, about 127 at half of
            // max.
            paint.alpha = (255 * (1 - radii[i] / max)).toInt().coerceIn(0, 255)
            canvas.drawCircle(width / 2f, height / 2f, radii[i], paint)
            // Each frame grows a ring by max/60, so it reaches the edge in 60 frames. With max 300
            // px that is 5 px per frame.
            radii[i] += max / 60
        }
        radii.removeAll { it >= max }
        if (radii.isEmpty() || radii.last() > max / 3) radii.add(0f)
        // After stop the current frame still finishes, and a later start continues with the rings
        // that remain.
        if (running) postInvalidateOnAnimation()
    }
}
