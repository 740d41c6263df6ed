// Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served on Maven Central): a RecyclerView
// adapter that inflates every row from one layout, binds it through convert(), reports row and
// child-view clicks to listeners and shows an empty-view layout while it has no data.
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(
    @LayoutRes private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    companion object {
        const val EMPTY_VIEW = 0x10000555
    }

    /** The rows shown, in order. */
    var data: MutableList<T> = data ?: arrayListOf()
        internal set

    private var recyclerView: RecyclerView? = null
    private var emptyLayoutId = 0
    private var onItemClickListener: OnItemClickListener? = null
    private var onItemChildClickListener: OnItemChildClickListener? = null

    /** The context of the RecyclerView this adapter is attached to. */
    val context: Context
        get() = recyclerView?.context
            ?: throw IllegalStateException("The adapter is not attached to a RecyclerView yet")

    protected abstract fun convert(holder: VH, item: T)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    private fun showsEmptyView() = data.isEmpty() && emptyLayoutId != 0

    override fun getItemCount(): Int = if (showsEmptyView()) 1 else data.size

    override fun getItemViewType(position: Int): Int =
        if (showsEmptyView()) EMPTY_VIEW else getDefItemViewType(position)

    protected open fun getDefItemViewType(position: Int): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        if (viewType == EMPTY_VIEW) {
            return createBaseViewHolder(inflate(parent, emptyLayoutId))
        }
        val holder = onCreateDefViewHolder(parent, viewType)
        bindViewClickListener(holder, viewType)
        return holder
    }

    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        createBaseViewHolder(inflate(parent, layoutResId))

    protected fun inflate(parent: ViewGroup, @LayoutRes layoutId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

    @Suppress("UNCHECKED_CAST")
    protected open fun createBaseViewHolder(view: View): VH = BaseViewHolder(view) as VH

    /** Row clicks go to setOnItemClick with the row's position at click time. */
    protected open fun bindViewClickListener(viewHolder: VH, viewType: Int) {
        viewHolder.itemView.setOnClickListener { v ->
            val position = viewHolder.adapterPosition
            if (position != RecyclerView.NO_POSITION) setOnItemClick(v, position)
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (holder.itemViewType == EMPTY_VIEW) return
        convert(holder, data[position])
    }

    protected open fun setOnItemClick(v: View, position: Int) {
        onItemClickListener?.onItemClick(this, v, position)
    }

    /** Adapters call this from a child view's click handler to report the click to the listener. */
    protected open fun setOnItemChildClick(v: View, position: Int) {
        onItemChildClickListener?.onItemChildClick(this, v, position)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        onItemChildClickListener = listener
    }

    /** The layout shown as the only row while there is no data. */
    fun setEmptyView(@LayoutRes layoutResId: Int) {
        emptyLayoutId = layoutResId
        if (data.isEmpty()) notifyDataSetChanged()
    }

    /** Uses [list] itself as the data (an ArrayList is kept, any other collection is copied). */
    open fun setNewInstance(list: Collection<T>?) {
        @Suppress("UNCHECKED_CAST")
        data = (list as? ArrayList<T>) ?: ArrayList(list ?: emptyList())
        notifyDataSetChanged()
    }

    open fun setNewData(list: Collection<T>?) {
        setNewInstance(list)
    }

    /** Copies [list] into the data. */
    open fun setList(list: Collection<T>?) {
        val copy = ArrayList(list ?: emptyList())
        data.clear()
        data.addAll(copy)
        notifyDataSetChanged()
    }

    open fun addData(item: T) {
        data.add(item)
        if (data.size == 1) notifyDataSetChanged() else notifyItemInserted(data.size - 1)
    }

    open fun addData(list: Collection<T>) {
        val wasEmpty = data.isEmpty()
        data.addAll(list)
        if (wasEmpty) notifyDataSetChanged() else notifyItemRangeInserted(data.size - list.size, list.size)
    }

    open fun removeAt(position: Int) {
        if (position < 0 || position >= data.size) return
        data.removeAt(position)
        if (data.isEmpty()) notifyDataSetChanged() else notifyItemRemoved(position)
    }
}
