/*
 * Binds each ParamVO of a point's detail to an editable row that shows the parameter name and its
 * min~max range. Every edit writes the trimmed text back into the item's inputValue and stamps
 * createTime. The adapter's own data list therefore holds the entered readings for whatever code
 * reads it afterwards.
 */
package com.dortatia.inspection.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.inspection.R
import com.dortatia.inspection.entity.PointDetailEntity
import app.util2.DateUtils
import app.util2.ValueInputFilter
import common.helper.text._addTextChangedListener
import kotlinx.android.synthetic.main.param_item_layout.view.*

class PointParamEditAdapter:BaseQuickAdapter<PointDetailEntity.ParamVO,BaseViewHolder>(R.layout.param_item_layout) {
    override fun convert(holder: BaseViewHolder, item: PointDetailEntity.ParamVO) {
        // Keeping the holder out of recycling ties its tv_value and the listener added below to
        // this one item.
        holder.setIsRecyclable(false)

        holder.itemView.tv_value.filters = arrayOf(ValueInputFilter(true))

        holder.setText(R.id.paramNameText,item.paramName)

        // For minValue 0 and maxValue 100 the row reads "0~100".
        holder.setText(R.id.rangeText,"${item.minValue}~${item.maxValue}")

        // The field shows the item's value before the listener is added, so a rebound row keeps
        // what was typed or stored.
        holder.itemView.tv_value.setText(item.inputValue)
        holder.itemView.tv_value._addTextChangedListener {
            onTextChanged { _, _, _, _ ->
                item.inputValue = holder.itemView.tv_value.text.toString().trim()
                // createTime is refreshed on every change, so it records the last edit, not the
                // first.
                item.createTime = DateUtils.currentDateTime()
            }
        }
    }
}
