/*
 * Renders one filter option with text from item.int. It switches the text colour and background
 * between two resource pairs according to isCheck.
 */
package app.approve.adapter

import android.widget.TextView
import com.dortatia.approve.R.id as ApproveIds
import com.dortatia.approve.R.layout as ApproveLayouts
import app.resource.ids.DrawableIds
import app.resource.ids.ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.approve.bean.FilterApproveBean

class FilterItemAdapter : BaseQuickAdapter<FilterApproveBean.ItemBean, BaseViewHolder>(ApproveLayouts.itemFilterOption) {
    override fun convert(holder: BaseViewHolder, item: FilterApproveBean.ItemBean) {
        holder.setText(ApproveIds.tvInfo, item.int)
        // Both branches set both the colour and the background, so a reused view never keeps the
        // look of a previously bound option.
        if (item.isCheck) {
            holder.itemView.findViewById<TextView>(ApproveIds.tvInfo)
                    .setTextColor(context.resources.getColor(ViewIds.titleId))
            holder.itemView.findViewById<TextView>(ApproveIds.tvInfo)
                    .background = context.resources.getDrawable(DrawableIds.iconId)

        } else {
            holder.itemView.findViewById<TextView>(ApproveIds.tvInfo)
                    .setTextColor(context.resources.getColor(ViewIds.viewId))
            holder.itemView.findViewById<TextView>(ApproveIds.tvInfo)
                    .background = context.resources.getDrawable(DrawableIds.badgeId)
        }
    }

}
