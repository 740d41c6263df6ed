/*
 * Renders repair orders into item_repair_order rows, choosing an action button and a status badge
 * from repairStatus and evaluation. The tv_evaluate view is one action button whose background,
 * colour, label and visibility depend on state. It offers evaluate for finished orders not yet
 * rated, revoke for untreated ones, and is hidden otherwise. Taps reach the adapter's item-child
 * click listener with the row position, and both actions share the one view id.
 */
package com.dortatia.home.adapter

import android.view.View
import android.widget.TextView
import com.woke.property.R.color as ColorIds
import com.woke.property.R.drawable as DrawableIds
import app.res.dimens.LayoutIds
import com.woke.property.R.id as ResId
import app.view.click.bind
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.home.bean.RepairOrder

class RePairOrderAdapter : BaseQuickAdapter<RepairOrder, BaseViewHolder>(LayoutIds.item_repair_order) {

    override fun convert(helper: BaseViewHolder, item: RepairOrder) {
        val order = item
        val evaluate = helper.itemView.findViewById<TextView>(ResId.tv_evaluate)
        evaluate.bind { it?.let { v -> setOnItemChildClick(v, helper.adapterPosition) } }
        // Status 3 with evaluation 0 shows evaluate, and this test runs first; a finished order
        // whose evaluation is not 0 falls to the else branch and loses the button.
        if (order.repairStatus == 3 && order.evaluation == 0) {//已完成且未评价
            helper.itemView.findViewById<TextView>(ResId.tv_evaluate).background = context.resources.getDrawable(DrawableIds.bg_evaluate)
            helper.itemView.findViewById<TextView>(ResId.tv_evaluate).setTextColor(context.resources.getColor(ColorIds.evaluate_text))
            helper.itemView.findViewById<TextView>(ResId.tv_evaluate).text="去评价"
            helper.itemView.findViewById<TextView>(ResId.tv_evaluate).visibility=View.VISIBLE
        } else if (order.repairStatus == 0) {//未处理
            helper.itemView.findViewById<TextView>(ResId.tv_evaluate).background = context.resources.getDrawable(DrawableIds.bg_revoke)
            helper.itemView.findViewById<TextView>(ResId.tv_evaluate).setTextColor(context.resources.getColor(ColorIds.revoke_text))
            helper.itemView.findViewById<TextView>(ResId.tv_evaluate).text="撤销"
            helper.itemView.findViewById<TextView>(ResId.tv_evaluate).visibility=View.VISIBLE
        }else{
            helper.itemView.findViewById<TextView>(ResId.tv_evaluate).visibility=View.GONE
        }
        helper.itemView.findViewById<TextView>(ResId.tv_evaluate).bind { it?.let { v -> setOnItemChildClick(v, helper.adapterPosition) } }
        // Statuses 1 and 2 share the accepted badge. A value outside 0 to 3 matches no branch, so
        // a recycled row keeps its previous badge text and background.
        when(order.repairStatus){
            0->{
                helper.itemView.findViewById<TextView>(ResId.tv_right).background = context.resources.getDrawable(DrawableIds.bg_untreated)
                helper.itemView.findViewById<TextView>(ResId.tv_right).text = "未处理"
            }
            1,2->{
                helper.itemView.findViewById<TextView>(ResId.tv_right).background = context.resources.getDrawable(DrawableIds.bg_accepted)
                helper.itemView.findViewById<TextView>(ResId.tv_right).text = "已受理"
            }
            3->{
                helper.itemView.findViewById<TextView>(ResId.tv_right).background = context.resources.getDrawable(DrawableIds.bg_finished)
                helper.itemView.findViewById<TextView>(ResId.tv_right).text = "已完成"
            }
        }
        // If a field is null, Kotlin string concatenation shows it as the word null after the
        // label.
        helper.itemView.findViewById<TextView>(ResId.tv_name).text = "联系人: " + order.userName
        helper.itemView.findViewById<TextView>(ResId.tv_time).text = "报修时间: " + order.repTime
        helper.itemView.findViewById<TextView>(ResId.tv_info).text = "描述: " + order.repDescribe
    }
}
