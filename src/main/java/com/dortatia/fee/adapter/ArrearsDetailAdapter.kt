/*
 * Binds one arrears entry per row, each with an expandable nested list of its detail lines shown
 * by ArrearsDetailAdapter2. Each item's isSelect flag holds the expanded state, so a row rebound
 * after scrolling opens or stays closed as the user left it.
 */
package com.dortatia.fee.adapter

import android.view.View
import app.view.click.bind
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.common_ui.WrapContentLinearLayoutManager
import com.dortatia.fee.R
import com.dortatia.fee.bean.ArrearsDetail
import fee.adapter.ArrearsDetailAdapter2
import kotlinx.android.synthetic.main.arrears_detail.view.*

class ArrearsDetailAdapter(
    private val ownerName: String?,
    private val resourceNum: String?
) : BaseQuickAdapter<ArrearsDetail, BaseViewHolder>(R.layout.arrears_detail) {

    override fun convert(helper: BaseViewHolder, item: ArrearsDetail) {
        // Owner name and resource number come from the constructor and are the same for every row.
        // When either is null, the layout's own text is kept.
        ownerName?.let {
            helper.itemView.tv_name.text = it
        }
        resourceNum?.let {
            helper.itemView.tv_num.text = it

        }
        item.apply {
            helper?.itemView?.tv_type?.text = typeName
            helper?.itemView?.tv_amount?.text = "合计: $count"
            helper?.itemView?.tv_address?.text = "位置: $address"
            helper?.itemView?.tv_time?.text = "计费期: $time"
            helper?.itemView?.cb?.isChecked = isCheck
        }


        // Restores the expanded or collapsed look from the item rather than from the recycled
        // view.
        if (!item.isSelect) {
            helper?.itemView?.rv?.visibility = View.GONE
            helper?.itemView?.view_line?.visibility = View.GONE
            helper?.itemView?.tv_detail?.isSelected = false
        } else {
            helper?.itemView?.rv?.visibility = View.VISIBLE
            helper?.itemView?.view_line?.visibility = View.VISIBLE
            helper?.itemView?.tv_detail?.isSelected = true
        }


        // A new layout manager and an adapter over a copy of item.list are installed on every
        // bind, so the nested list always shows the item being bound.
        helper?.itemView?.rv?.run {
            layoutManager=WrapContentLinearLayoutManager(context)
            adapter= ArrearsDetailAdapter2(item.list.toMutableList())
        }
        // Decides by the nested list's current visibility and writes the new state back to
        // item.isSelect, so later binds restore it.
        helper?.itemView?.tv_detail?.bind {
            if (helper?.itemView?.rv?.visibility == View.GONE) {
                helper?.itemView?.rv?.visibility = View.VISIBLE
                helper?.itemView?.view_line?.visibility = View.VISIBLE
                helper?.itemView?.tv_detail?.isSelected = true
                item.isSelect = true
            } else {
                helper?.itemView?.rv?.visibility = View.GONE
                helper?.itemView?.view_line?.visibility = View.GONE
                helper?.itemView?.tv_detail?.isSelected = false
                item.isSelect = false

            }
        }


    }
}
