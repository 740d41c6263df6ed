/*
 * Shows one row per area, with its name above a nested four-column grid of building names; a tap
 * in any grid is passed to listener with both the area and the tapped building.
 */
package app.ui.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.constants.LayoutIds
import app.common.ui.R.id as ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.common_ui.bean.AreaFloorBean

class AreaFloorAdapter : BaseQuickAdapter<AreaFloorBean, BaseViewHolder>(LayoutIds.itemAreaFloor) {

    /**
     * A fresh BuildNameAdapter and GridLayoutManager are built on every bind, so a recycled row
     * never keeps the previous area's buildings or click handler.
     */
    override fun convert(holder: BaseViewHolder, item: AreaFloorBean) {
        holder.setText(ViewIds.tvAreaName, item.buildAreaName)
        val rec = holder.getView<RecyclerView>(ViewIds.recyclerView)
        val selectItemAdapter = BuildNameAdapter()
        rec.adapter = selectItemAdapter
        // With four columns, ten buildings fill three rows of 4, 4 and 2.
        rec.layoutManager = GridLayoutManager(context, 4)
        selectItemAdapter.setList(item.buildNameVOList)
        selectItemAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Passes the outer area item with the element at position in
                // selectItemAdapter.data. Nothing happens while listener is null.
                listener?.onBuildSelected(item, selectItemAdapter.data[position])
            }
        })
    }

    interface BuildSelectListener {
        fun onBuildSelected(areaFloor: AreaFloorBean, buildNameVO: AreaFloorBean.BuildNameVO)
    }

    /**
     * Read when a tap happens, not at bind time, so setting it after rows are bound still takes
     * effect.
     */
    var listener: BuildSelectListener? = null

    fun setOnBuildSelectListener(lis: BuildSelectListener) {
        listener = lis
    }

}
