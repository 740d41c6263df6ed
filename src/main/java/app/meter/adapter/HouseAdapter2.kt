/*
 * Shows house search results as a simple list of labels, one text view per row.
 */
package app.meter.adapter

import android.widget.TextView
import com.dortatia.meter_reading.R.id as ResIds
import app.meter.service.ResLayouts
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.meter_reading.bean.HouseBean

/**
 * Only the layout is passed, so the adapter starts with no items until the caller supplies data.
 */
class HouseAdapter2 : BaseQuickAdapter<HouseBean, BaseViewHolder>(ResLayouts.item_house) {

    override fun convert(helper: BaseViewHolder, item: HouseBean) {
        // The row is looked up on each bind; label is copied as-is into tv_name.
        val textView = helper.itemView.findViewById<TextView>(ResIds.tv_name)
        textView.text = item.label
    }
}
