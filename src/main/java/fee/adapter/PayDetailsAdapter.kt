/*
 * Adapter that renders each PayDetails.ChargeItem in an item_pay_details row with its name, amount
 * and billing period.
 */
package fee.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.fee.bean.PayDetails
import com.dortatia.fee.R.layout as LayoutRes
import com.dortatia.fee.R.id as ViewIds

class PayDetailsAdapter : BaseQuickAdapter<PayDetails.ChargeItem, BaseViewHolder>(LayoutRes.item_pay_details) {
    override fun convert(holder: BaseViewHolder, item: PayDetails.ChargeItem) {
        val chargeItem = holder.itemView.findViewById<TextView>(ViewIds.tv_name)
        chargeItem.text = item.chargeItem

        val amount = holder.itemView.findViewById<TextView>(ViewIds.tv_value)
        amount.text = item.amount

        val cost = holder.itemView.findViewById<TextView>(ViewIds.tv_time)
        // The period label is 收费周期 (charge period), then startTime, 至 (to) and endTime, so the two
        // values read as a range.
        cost.text = "收费周期 : ${item.startTime}至${item.endTime}"
    }
}
