/*
 * Lists the chosen repair people by name. Each row has a remove icon that deletes that row from
 * the adapter's own data.
 */
package com.dortatia.repair.adapter

import android.widget.ImageView
import android.widget.TextView
import app.modules.repair.LayoutIds
import com.dortatia.repair.R.id as ViewIds
import app.view.click.bind
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.repair.bean.RepairPersonBean

class SelectPersonTopAdapter : BaseQuickAdapter<RepairPersonBean.Repairlist, BaseViewHolder>(LayoutIds.item_select_person_top) {

    override fun convert(helper: BaseViewHolder, item: RepairPersonBean.Repairlist) {
        helper.itemView.findViewById<TextView>(ViewIds.tv_name).text = item.userName
        // adapterPosition is read when the icon is clicked, so the row removed is the one showing
        // there at that moment.
        bind(helper.itemView.findViewById<ImageView>(ViewIds.tv_x)) {
            removeAt(helper.adapterPosition)
        }
    }
}
