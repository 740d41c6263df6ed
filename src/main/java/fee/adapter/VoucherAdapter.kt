/*
 * Adapter that lists Voucher entries in item_voucher rows, showing each proofCode coloured by
 * whether that voucher is checked.
 */
package fee.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.fee.bean.Voucher
import app.res.colors.ColorRes
import com.dortatia.fee.R.layout as LayoutRes
import com.dortatia.fee.R.id as ViewIds

class VoucherAdapter : BaseQuickAdapter<Voucher,
        BaseViewHolder>(LayoutRes.item_voucher) {
    override fun convert(holder: BaseViewHolder, item: Voucher) {
        val voucher = holder.itemView.findViewById<TextView>(ViewIds.tv_name)
        voucher.text = item.proofCode
        // Both branches set a colour, secondColor when checked and firstColor otherwise, so a
        // recycled row never keeps the highlight of a previously bound checked voucher.
        if (item.isCheck) {
            holder.itemView.findViewById<TextView>(ViewIds.tv_name).setTextColor(context.resources.getColor(ColorRes.secondColor))
        } else {
            holder.itemView.findViewById<TextView>(ViewIds.tv_name).setTextColor(context.resources.getColor(ColorRes.firstColor))
        }
    }
}
