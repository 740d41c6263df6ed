// Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served on Maven Central): an adapter for a
// tree of BaseNode items. The tree is shown flat (a node, then its children while it is expanded);
// each row type is drawn by the BaseNodeProvider registered for it.
package com.chad.library.adapter.base

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseNodeAdapter : BaseQuickAdapter<BaseNode, BaseViewHolder>(0) {

    private val providers = SparseArray<BaseNodeProvider>()

    /** The row type of data[position]; a provider with that itemViewType draws it. */
    protected abstract fun getItemType(data: List<BaseNode>, position: Int): Int

    fun addNodeProvider(provider: BaseNodeProvider) {
        provider.attach(this)
        providers.put(provider.itemViewType, provider)
    }

    private fun providerOf(viewType: Int): BaseNodeProvider =
        providers.get(viewType) ?: throw IllegalStateException("No provider for row type $viewType")

    override fun getDefItemViewType(position: Int): Int = getItemType(data, position)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val provider = providerOf(viewType)
        provider.context = parent.context
        return BaseViewHolder(inflate(parent, provider.layoutId))
    }

    override fun convert(holder: BaseViewHolder, item: BaseNode) {
        providerOf(holder.itemViewType).convert(holder, item)
    }

    /** A row click goes to the provider's onClick (before the adapter's own click listener). */
    override fun bindViewClickListener(viewHolder: BaseViewHolder, viewType: Int) {
        viewHolder.itemView.setOnClickListener { v ->
            val position = viewHolder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                providerOf(viewType).onClick(viewHolder, v, data[position], position)
                setOnItemClick(v, position)
            }
        }
    }

    override fun setNewInstance(list: Collection<BaseNode>?) {
        super.setNewInstance(flatten(list ?: emptyList()))
    }

    override fun setList(list: Collection<BaseNode>?) {
        super.setList(flatten(list ?: emptyList()))
    }

    /** Shows the children of the expand node at [position] if hidden, else hides them. */
    fun expandOrCollapse(position: Int) {
        val node = data.getOrNull(position) as? BaseExpandNode ?: return
        if (node.isExpanded) {
            val shown = flatten(node.getChildNode() ?: emptyList()).size
            node.isExpanded = false
            repeat(shown) { data.removeAt(position + 1) }
            notifyItemRangeRemoved(position + 1, shown)
        } else {
            node.isExpanded = true
            val children = flatten(node.getChildNode() ?: emptyList())
            data.addAll(position + 1, children)
            notifyItemRangeInserted(position + 1, children.size)
        }
        notifyItemChanged(position)
    }

    private fun flatten(nodes: Collection<BaseNode>): ArrayList<BaseNode> {
        val rows = ArrayList<BaseNode>()
        for (node in nodes) {
            rows.add(node)
            if (node is BaseExpandNode && !node.isExpanded) continue
            val children = node.getChildNode()
            if (!children.isNullOrEmpty()) rows.addAll(flatten(children))
        }
        return rows
    }
}
