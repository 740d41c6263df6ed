/*
 * Binds selectable points or devices to single-text rows whose selected state follows each item's
 * isCheck flag.
 */
package inspection.adapter

import android.widget.TextView

import app.core.inspection.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.inspection.entity.SelectPointDeviceEntity

class SelectPointAdapter : BaseQuickAdapter<SelectPointDeviceEntity, BaseViewHolder>(R.layout.layout_select_point) {

    override fun convert(holder: BaseViewHolder, item: SelectPointDeviceEntity) {
        // An item with an empty id shows its pointName; otherwise the id is the label.
        if (item.id == "") {
            holder.setText(R.id.tv, item.pointName)
        } else {
            holder.setText(R.id.tv, item.id)
        }
        // This is set on every bind, so a recycled row keeps no earlier selection.
        holder.itemView.findViewById<TextView>(R.id.tv).isSelected = item.isCheck
    }
}
