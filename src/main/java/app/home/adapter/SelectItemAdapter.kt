/*
 * Renders a list of selectable options that shows each item's info. It marks checked items with a
 * different text color and with the selected state of the container.
 */
package app.home.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.home.bean.SelectItem
import com.woke.property.R.color as ColorIds
import app.res.dimens.LayoutIds
import com.woke.property.R.id as ResId

class SelectItemAdapter:BaseQuickAdapter<SelectItem,BaseViewHolder>(LayoutIds.itemSelect) {


    /**
     * convert only reads isCheck, so a change to an item's check state shows only after that row
     * is bound again.
     */
    override fun convert(helper: BaseViewHolder, item: SelectItem) {
        helper.itemView.findViewById<TextView>(ResId.tvName).text = item.info
        // A color is set in both branches so that a recycled row never keeps the highlight of the
        // item it showed before.
        if (item.isCheck) {
            helper.itemView.findViewById<TextView>(ResId.tvName)
                .setTextColor(
                    context.resources.getColor(ColorIds.colorSelected)
                )
        } else {
            helper.itemView.findViewById<TextView>(ResId.tvName).setTextColor(
                context.resources.getColor(ColorIds.colorNormal)
            )
        }
        //设置选中状态
        helper.itemView.findViewById<LinearLayout>(ResId.llContainer)
            .isSelected = item.isCheck
    }
}
