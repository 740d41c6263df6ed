/*
 * RecyclerView adapter that binds each ArrearsDetail.X to an item_arrears_detail row, showing the
 * charge item name and its money value.
 */
package fee.adapter

import android.text.Html
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.fee.bean.ArrearsDetail
import com.dortatia.fee.R.layout as LayoutRes
import com.dortatia.fee.R.id as ViewIds

class ArrearsDetailAdapter2(list: MutableList<ArrearsDetail.X>) : BaseQuickAdapter<ArrearsDetail.X,
        BaseViewHolder>(LayoutRes.item_arrears_detail, list) {
    override fun convert(holder: BaseViewHolder, item: ArrearsDetail.X) {
        val chargeItemName = holder.itemView.findViewById<TextView>(ViewIds.tv_name)
        // charge_item_name is parsed as HTML, so any markup in it is rendered as styled text
        // instead of being shown literally.
        chargeItemName.text = Html.fromHtml(item.charge_item_name)
        val amount = holder.itemView.findViewById<TextView>(ViewIds.tv_value)
        amount.text = item.money
    }
}
