/*
 * Fills each item_move_car row from a MoveCarBean, prefixing the car number with a label, and
 * wires the row's call button to the adapter's child-click listener.
 */
package com.dortatia.home.adapter

import android.widget.Button
import app.res.dimens.LayoutIds
import com.woke.property.R.id as ResId
import app.view.click.bind
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.home.bean.MoveCarBean

class MoveCarAdapter : BaseQuickAdapter<MoveCarBean, BaseViewHolder>(LayoutIds.item_move_car) {
    override fun convert(holder: BaseViewHolder, item: MoveCarBean) {
        holder.setText(ResId.tv_car_num, "车辆：" + item.carNum)
        holder.setText(ResId.tv_name, item.ownerName)
        holder.setText(ResId.tv_tel, item.ownerTel)
        holder.setText(ResId.tv_house_location, item.houseLocation)
        // The lambda passes the clicked view and the holder's adapterPosition to
        // setOnItemChildClick, so that listener learns which row's owner to call.
        holder.itemView.findViewById<Button>(ResId.btn_call).bind { it?.let { v -> setOnItemChildClick(v, holder.adapterPosition) } }
    }
}
