/*
 * Fills repair task rows with the area, the repair time and type, an area-type icon, and one
 * action button. The button's visibility and label depend on the role and type given to the
 * constructor. Clicks on the button are passed on as item-child clicks, so the screen that owns
 * the adapter handles them.
 */
package com.dortatia.repair.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dortatia.repair.R.drawable as DrawableRes
import app.modules.repair.LayoutIds
import com.dortatia.repair.R.id as ViewIds
import app.view.click.bind
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.repair.bean.TaskBean

class TaskAdapter(val role: String?, val type: Int?) : BaseQuickAdapter<TaskBean, BaseViewHolder>(LayoutIds.item_task) {


    override fun convert(helper: BaseViewHolder, item: TaskBean) {
        helper.itemView.findViewById<TextView>(ViewIds.tv_name).text = item.repArea
        helper.itemView.findViewById<TextView>(ViewIds.tv_time).text = "报修时间:${item.repTime}"

        helper.itemView.findViewById<TextView>(ViewIds.tv_type).text = "报修类型:${item.repType}"

        // Types 0 and 1 show the button, and 2 and 3 hide it. Any other type, null included,
        // leaves the button as the recycled view last had it.
        when (type) {
            0, 1 -> {
                helper.itemView.findViewById<Button>(ViewIds.btn_go).visibility = View.VISIBLE
                // With role "0" the label comes from the type, and with role "1" it is always the
                // dispatch label. Any other role keeps whatever text the button had.
                if (role == "0") {
                    when (type) {
                        0 -> helper.itemView.findViewById<Button>(ViewIds.btn_go).text = "抢单"
                        1 -> helper.itemView.findViewById<Button>(ViewIds.btn_go).text = "接单"
                    }
                } else if (role == "1") {
                    helper.itemView.findViewById<Button>(ViewIds.btn_go).text = "派单"
                }
            }
            2, 3 -> helper.itemView.findViewById<Button>(ViewIds.btn_go).visibility = View.GONE
        }

        // An areaType other than "0" or "1" sets no icon, so a recycled row can keep an earlier
        // image.
        if (item.areaType == "0") {
            helper.itemView.findViewById<ImageView>(ViewIds.iv_area_type).setImageResource(DrawableRes.ic_area_type_0)
        } else if (item.areaType == "1") {
            helper.itemView.findViewById<ImageView>(ViewIds.iv_area_type).setImageResource(DrawableRes.ic_area_type_1)
        }

        bind(helper.itemView.findViewById<Button>(ViewIds.btn_go)) {
            // The position is read at click time, so it matches the row's current place in the
            // list.
            it?.let { view -> setOnItemChildClick(view, helper.adapterPosition) }
        }

    }

}
