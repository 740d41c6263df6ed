// Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served on Maven Central): draws one row
// type of a BaseNodeAdapter (its layout, its binding and its click).
package com.chad.library.adapter.base.provider

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseNodeProvider {

    lateinit var context: Context

    private var adapter: BaseNodeAdapter? = null

    /** The row type this provider draws (the value BaseNodeAdapter.getItemType gives). */
    abstract val itemViewType: Int

    abstract val layoutId: Int

    abstract fun convert(helper: BaseViewHolder, item: BaseNode)

    open fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {}

    open fun getAdapter(): BaseNodeAdapter? = adapter

    internal fun attach(adapter: BaseNodeAdapter) {
        this.adapter = adapter
    }
}
