/*
 * Shows each filter group as a label above a three-column grid of options. Every bind builds a
 * fresh FilterItemAdapter over the group's data list. It attaches a click listener that keeps a
 * single selection inside that same list.
 */
package app.approve.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortatia.approve.R.id as ApproveIds
import com.dortatia.approve.R.layout as ApproveLayouts
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.approve.bean.FilterApproveBean

class FilterApproveAdapter : BaseQuickAdapter<FilterApproveBean, BaseViewHolder>(ApproveLayouts.itemFilterApprove) {
    override fun convert(holder: BaseViewHolder, item: FilterApproveBean) {
        holder.setText(ApproveIds.tvInfo, item.info)
        val rv = holder.getView<RecyclerView>(ApproveIds.rvOptions)
        rv.layoutManager = GridLayoutManager(context, 3)
        val adapter = FilterItemAdapter()
        adapter.setList(item.data)
        rv.adapter = adapter
        // The listener holds this row's bean and inner adapter, so a click changes that bean's
        // option list and redraws only this grid.
        adapter.setOnItemClickListener(FilterItemClickListener(item, adapter))

    }

    // Marks only the clicked option as checked
    class FilterItemClickListener(private val item: FilterApproveBean, private val adapter: FilterItemAdapter) : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val data = item.data
            var i = 0
            // Clicking position 1 of three options leaves the flags as false, true, false. The
            // re-render then shows the new selection.
            while (i < data.size) {
                data[i].isCheck = position == i
                i++
            }
            this.adapter.setList(data)
        }

    }

}
