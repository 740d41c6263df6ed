/*
 * Sets per-column side offsets for RecyclerView grid items and a top gap on every row after the
 * first.
 */
package com.dortatia.common_ui

import android.graphics.Rect
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView

@Keep
class EvenItemDecoration(private val space: Int, private val column: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        // Example: space 10 and column 3 give newSpace 13, so indexes 0, 1, 2 get left/right 10/3,
        // 7/6, 4/9.
        val newSpace = (column + 1) * space / column
        val index = itemPosition.rem(column)//求余数
        outRect.left = (index + 1) * space - newSpace * index
        outRect.right = newSpace * (index + 1) - (index + 1) * space
        if (itemPosition >= column) {
            outRect.top = space
        }

    }

}
