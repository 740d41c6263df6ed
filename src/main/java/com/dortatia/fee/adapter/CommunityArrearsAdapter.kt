/*
 * Binds one arrears summary per row with amount, type, owner, location and check state. Taps on
 * the detail button are handed on to the adapter's item child click handling.
 */
package com.dortatia.fee.adapter

import app.view.click.bind
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.fee.R
import com.dortatia.fee.bean.ArrearsPreview
import kotlinx.android.synthetic.main.community_arrears.view.*

class CommunityArrearsAdapter : BaseQuickAdapter<ArrearsPreview, BaseViewHolder>(R.layout.community_arrears) {


    override fun convert(helper: BaseViewHolder, item: ArrearsPreview) {

        item.apply {
            helper.itemView.tv_amount.text = "¥$count"
            helper.itemView.tv_type.text = typeName
            helper.itemView.tv_name.text = "所属人: $userName"
            helper.itemView.tv_address.text = "位置: $address"
            helper.itemView.cb.isChecked = isCheck
            // resourceType picks which labelled prefix goes before resourceNum, for types 1 to 5
            // only. Any other value leaves tv_num showing whatever text it already had.
            when (resourceType) {
                1 -> {
                    helper.itemView.tv_num.text = "房号: $resourceNum"
                }
                2 -> {
                    helper.itemView.tv_num.text = "车位号: $resourceNum"
                }
                3 -> {//车牌
                    helper.itemView.tv_num.text = "车牌号: $resourceNum"
                }
                4 -> {
                    helper.itemView.tv_num.text = "表名: $resourceNum"
                }
                5 -> {
                    helper.itemView.tv_num.text = "其它: $resourceNum"
                }
            }
            // The position is read when the click happens, so a row that has moved since binding
            // still reports where it is now.
            helper.itemView.tv_detail.bind { itv ->
                if (itv != null) {
                    setOnItemChildClick(itv, helper.adapterPosition)
                }
            }

        }

    }
}
