/*
 * Fills each item_payment_record row from a PayRecord with four labelled text fields and a print
 * button. The button's caption depends on printFlag, and its taps go to the adapter's item-child
 * click callback with the row position.
 */
package com.dortatia.fee.adapter

import android.widget.Button
import android.widget.TextView
import com.dortatia.fee.R.layout as LayoutRes
import com.dortatia.fee.R.id as ViewIds
import app.view.click.bind
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.fee.bean.PayRecord

class PaymentRecordAdapter : BaseQuickAdapter<PayRecord, BaseViewHolder>(LayoutRes.item_payment_record) {

    override fun convert(helper: BaseViewHolder, item: PayRecord) {
        // Each view is looked up with findViewById on every bind. Values go into string templates
        // as they are, so a null field would show the text null.
        helper.itemView.findViewById<TextView>(ViewIds.tv_time).text = "缴费时间  ${item.payTime}"
        helper.itemView.findViewById<TextView>(ViewIds.tv_name).text = "客户姓名  ${item.customName}"
        helper.itemView.findViewById<TextView>(ViewIds.tv_num).text = "缴费金额  ${item.totalMoney}"
        helper.itemView.findViewById<TextView>(ViewIds.tv_address).text = "资源位置  ${item.resourceLocation}"
        // Only printFlag 0 offers the first print; any other value offers a reprint, so a recycled
        // view never keeps the previous row's label.
        if (item.printFlag == 0) {
            helper.itemView.findViewById<Button>(ViewIds.btn_print).text = "打印票据"
        } else {
            helper.itemView.findViewById<Button>(ViewIds.btn_print).text = "票据补打"
        }
        // Only the print button is wired to the item-child click. The text rows take no child
        // clicks.
        helper.itemView.findViewById<Button>(ViewIds.btn_print).bind {
            it?.let { view -> setOnItemChildClick(view, helper.adapterPosition) }
        }
    }

}
