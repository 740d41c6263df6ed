/*
 * Renders each PointEntity as a list row showing its name, position and route, plus one button
 * whose background and caption depend on whether the point has a bindLabel. Taps on that button go
 * out as item-child clicks with the row's position, so the hosting screen handles them through the
 * adapter's child-click listener.
 */
package com.dortatia.inspection.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.inspection.R
import com.dortatia.inspection.entity.PointEntity
import app.view.click.bind
import kotlinx.android.synthetic.main.point_item_layout.view.*

class PointListAdapter:BaseQuickAdapter<PointEntity, BaseViewHolder>(R.layout.point_item_layout) {
    override fun convert(holder: BaseViewHolder, item: PointEntity) {
        // TextUtils.isEmpty counts both null and "" as unbound. Both branches set the background
        // and the text, so a reused row never keeps the previous point's look.
        if(TextUtils.isEmpty(item.bindLabel)){
            holder.itemView.btn.background = context.resources.getDrawable(R.drawable.titleViewId)
            holder.itemView.btn.text = "绑定标签"
        }else{
            holder.itemView.btn.background = context.resources.getDrawable(R.drawable.contentViewId)
            holder.itemView.btn.text = "更新标签"
        }

        holder.setText(R.id.nameText,item.pointName)
        holder.setText(R.id.positionText,"位置："+item.position)
        holder.setText(R.id.routeText,"所属线路："+item.routeName)

        holder.itemView.btn.bind {
            // adapterPosition is read when the tap happens, not at bind time, so it follows later
            // inserts and removals.
            it?.let { view -> setOnItemChildClick(view,holder.adapterPosition) }
        }
    }
}
