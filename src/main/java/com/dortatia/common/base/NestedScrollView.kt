/*
 * A ScrollView that leaves mostly-horizontal drags to its child views and handles all other
 * gestures the normal ScrollView way. It remembers where each gesture started and compares later
 * moves against that point.
 */
package com.dortatia.common.base

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class NestedScrollView : ScrollView {

    private var lastTouchX = 0f
    private var lastTouchY = 0f

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x
        val y = ev.y
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // The down position is the reference point for every later move in the same
                // gesture.
                lastTouchX = x
                lastTouchY = y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = Math.abs(x - lastTouchX)
                val dy = Math.abs(y - lastTouchY)
                //当滑动方向水平移动，不需要拦截
                if (dx > dy) {
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
