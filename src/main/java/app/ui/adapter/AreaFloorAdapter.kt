package app.ui.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.constants.LayoutIds
import app.res.constants.ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.common_ui.bean.AreaFloorBean

class AreaFloorAdapter : BaseQuickAdapter<AreaFloorBean, BaseViewHolder>(LayoutIds.itemAreaFloor) {

    override fun convert(holder: BaseViewHolder, item: AreaFloorBean) {
        holder.setText(ViewIds.tvAreaName, item.buildAreaName)
        // Every bind creates a fresh BuildNameAdapter for a 4-column nested grid, so a recycled
        // row does not keep the previous item's adapter.
        val rec = holder.getView<RecyclerView>(ViewIds.recyclerView)
        val selectItemAdapter = BuildNameAdapter()
        rec.adapter = selectItemAdapter
        rec.layoutManager = GridLayoutManager(y(), 4)
        selectItemAdapter.c0(item.buildNameVOList)
        selectItemAdapter.j0(object : c.f.a.a.a.d.d_2 {
            override fun a(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Passes the outer area item with the element at position in
                // selectItemAdapter.z(). Nothing happens while listener is null.
                listener?.onBuildSelected(item, selectItemAdapter.z()[position])
            }
        })
    }

    interface BuildSelectListener {
        fun onBuildSelected(areaFloor: AreaFloorBean, buildNameVO: AreaFloorBean.BuildNameVO)
    }

    var listener: BuildSelectListener? = null

    fun setOnBuildSelectListener(lis: BuildSelectListener) {
        listener = lis
    }

}
