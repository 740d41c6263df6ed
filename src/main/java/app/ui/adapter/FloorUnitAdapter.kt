/*
 * Binds each FloorUnitBean to the shared name-cell layout, showing only its unitName; no click
 * handling is set up in this adapter.
 */
package app.ui.adapter

import app.res.constants.LayoutIds
import app.common.ui.R.id as ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.common_ui.bean.FloorUnitBean

/**
 * @describe：楼层单元 适配器
 */
class FloorUnitAdapter : BaseQuickAdapter<FloorUnitBean, BaseViewHolder>(LayoutIds.itemName) {
    override fun convert(holder: BaseViewHolder, item: FloorUnitBean) {
        holder.setText(ViewIds.tvName, item.unitName)
    }

}
