/*
 * BaseQuickAdapter inflates item_select_person for each row and calls convert to fill it.
 */
package app.repair.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.repair.R
import com.dortatia.repair.bean.RepairPersonBean

/**
 * 可派单的维修工: one row per repairer, name and phone.
 */
class SelectPersonAdapter : BaseQuickAdapter<RepairPersonBean.Repairlist, BaseViewHolder>(R.layout.item_select_person) {

    /**
     * Both texts are set on every bind, so a recycled row never keeps the last repairer's values.
     */
    override fun convert(holder: BaseViewHolder, item: RepairPersonBean.Repairlist) {
        holder.setText(R.id.tv_name, item.userName)
        holder.setText(R.id.tv_phone, item.phone)
    }
}
