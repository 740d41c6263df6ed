/*
 * Shows PointParamDbEntity records as editable parameter rows with name and min~max range, the
 * same row used by the online edit list. Each edit stores the trimmed text in value and the
 * current time in createTime on that record. The records are changed in place, so the caller reads
 * the results from the adapter's data.
 */
package com.dortatia.inspection.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.common.db.PointParamDbEntity
import com.dortatia.inspection.R
import app.util2.DateUtils
import app.util2.ValueInputFilter
import common.helper.text._addTextChangedListener
import kotlinx.android.synthetic.main.param_item_layout.view.*

class PointParamOfflineAdapter: BaseQuickAdapter<PointParamDbEntity, BaseViewHolder>(R.layout.param_item_layout) {
    override fun convert(holder: BaseViewHolder, item: PointParamDbEntity) {
        holder.setIsRecyclable(false)

        // Assigning the filters array replaces any earlier filters instead of adding to them.
        holder.itemView.tv_value.filters = arrayOf(ValueInputFilter(true))

        holder.setText(R.id.paramNameText,item.paramName)

        holder.setText(R.id.rangeText,"${item.minValue}~${item.maxValue}")

        // The field shows the item's value before the listener is added, so a rebound row keeps
        // what was typed or stored.
        holder.itemView.tv_value.setText(item.value)
        holder.itemView.tv_value._addTextChangedListener {
            onTextChanged { _, _, _, _ ->
                item.value = holder.itemView.tv_value.text.toString().trim()
                item.createTime = DateUtils.currentDateTime()
            }
        }
    }
}
