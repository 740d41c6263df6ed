/*
 * Binds floors to the shared name cell, making sure each shown name ends with the floor suffix.
 */
package app.ui.adapter

import app.res.constants.LayoutIds
import app.common.ui.R.id as ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.common_ui.bean.UnitFloorBean

/**
 * @describe：单元楼 适配器
 */
class UnitFloorAdapter : BaseQuickAdapter<UnitFloorBean, BaseViewHolder>(LayoutIds.itemName) {
    override fun convert(holder: BaseViewHolder, item: UnitFloorBean) {
        // Appends "层" only when it is missing, so "3" shows as "3层" while "3层" is left as it is.
        if (item.floorName.endsWith("层")) {
            holder.setText(ViewIds.tvName, item.floorName)

        } else {
            holder.setText(ViewIds.tvName, "${item.floorName}层")
        }
    }

}
