/*
 * Binds building-unit beans to list rows, showing each unit's name and a checked or unchecked icon
 * chosen from its isCheck flag.
 */
package app.meter.adapter

import android.widget.ImageView
import android.widget.TextView
import app.meter.service.MeterResIds
import com.dortatia.meter_reading.R.id as ResIds
import app.meter.service.ResLayouts
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.common_ui.bean.FloorUnitBean

/**
 * 描述: 楼栋单元
 *
 */
class FloorUnitAdapter(list: MutableList<FloorUnitBean>) : BaseQuickAdapter<FloorUnitBean, BaseViewHolder>(ResLayouts.item_floor_unit, list) {

    override fun convert(helper: BaseViewHolder, item: FloorUnitBean) {
        // Both branches set the icon, so a recycled row never keeps the previous item's check
        // state.
        if(item.isCheck){
            helper.itemView.findViewById<ImageView>(ResIds.iv_check).setImageResource(MeterResIds.ic_checked)
        }else{
            helper.itemView.findViewById<ImageView>(ResIds.iv_check).setImageResource(MeterResIds.ic_unchecked)
        }
        // unitName is written on every bind, replacing any text left from an earlier item.
        helper.itemView.findViewById<TextView>(ResIds.tv_unit).text = item.unitName
    }
}
