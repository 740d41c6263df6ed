/*
 * Binds each HouseBean to an item_house row showing house number, name and phone. Taps on the
 * phone view go to the adapter's item-child click callback with the holder's position.
 */
package com.dortatia.fee.adapter

import android.view.View
import com.dortatia.fee.R.layout as LayoutRes
import com.dortatia.fee.R.id as ViewIds
import app.view.click.bind
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.fee.bean.HouseBean

class HouseAdapter : BaseQuickAdapter<HouseBean, BaseViewHolder>(LayoutRes.item_house) {

    override fun convert(holder: BaseViewHolder, item: HouseBean) {
        // Only the house number gets a label prefix; the name and phone are shown as stored.
        holder.setText(ViewIds.tv_house_num, "房号：${item.houseNum}")
        holder.setText(ViewIds.tv_name, item.realName)
        holder.setText(ViewIds.tv_phone, item.phone)
        holder.getView<View>(ViewIds.tv_phone).bind { it?.let { view -> setOnItemChildClick(view, holder.adapterPosition) } }
    }

}
