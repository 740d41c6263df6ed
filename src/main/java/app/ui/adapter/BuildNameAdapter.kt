/*
 * Binds each building of an area to a single name cell; AreaFloorAdapter creates one per row and
 * fills it with that area's buildNameVOList.
 */
package app.ui.adapter

import app.res.constants.LayoutIds
import app.common.ui.R.id as ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.common_ui.bean.AreaFloorBean

/**
 * @describe：单元楼 适配器
 */
class BuildNameAdapter : BaseQuickAdapter<AreaFloorBean.BuildNameVO, BaseViewHolder>(LayoutIds.itemName) {
    override fun convert(holder: BaseViewHolder, item: AreaFloorBean.BuildNameVO) {
        holder.setText(ViewIds.tvName, item.buildName)
    }

}
