package com.dortatia.common_ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 列表布局: a LinearLayoutManager (vertical unless told); the list measures to its rows (wrap_content), also inside a
 * scrolling parent or another list.
 */
class WrapContentLinearLayoutManager(context: Context, orientation: Int = VERTICAL, reverseLayout: Boolean = false) :
    LinearLayoutManager(context, orientation, reverseLayout)
