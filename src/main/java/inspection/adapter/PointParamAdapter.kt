/*
 * Binds each inspection parameter to a list row showing its name, its preValue and its allowed
 * range.
 */
package inspection.adapter

import app.core.inspection.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.inspection.entity.PointDetailEntity

class PointParamAdapter : BaseQuickAdapter<PointDetailEntity.ParamVO, BaseViewHolder>(
    R.layout.layout_param_item
) {

    override fun convert(holder: BaseViewHolder, item: PointDetailEntity.ParamVO) {
        // Builds text such as 5~10 from the two bounds.
        holder.setText(R.id.tvRange, item.minValue + "~" + item.maxValue)
        holder.setText(R.id.tvPreValue, item.preValue)
        holder.setText(R.id.tvParamName, item.paramName)
    }

}
