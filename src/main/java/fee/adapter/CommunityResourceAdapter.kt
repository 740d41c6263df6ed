/*
 * Binds each CommunityResource to an item_community_resource row with its number, a type label
 * taken from reType, and a checked look. When isCheck is true, both text views use secondColor and
 * the container is marked selected. Otherwise they use firstColor and the container is unselected.
 * Because both branches set every value, a recycled row does not keep the state of the item it
 * showed before.
 */
package fee.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.fee.bean.CommunityResource
import app.res.colors.ColorRes
import com.dortatia.fee.R.layout as LayoutRes
import com.dortatia.fee.R.id as ViewIds

class CommunityResourceAdapter : BaseQuickAdapter<CommunityResource,
        BaseViewHolder>(LayoutRes.item_community_resource) {
    override fun convert(holder: BaseViewHolder, item: CommunityResource) {
        val num = holder.itemView.findViewById<TextView>(ViewIds.tv_num)
        num.text = item.num
        if (item.isCheck) {
            holder.itemView.findViewById<TextView>(ViewIds.tv_num).setTextColor(context.resources.getColor(ColorRes.secondColor))
            holder.itemView.findViewById<TextView>(ViewIds.tv).setTextColor(context.resources.getColor(ColorRes.secondColor))
        } else {
            holder.itemView.findViewById<TextView>(ViewIds.tv_num).setTextColor(context.resources.getColor(ColorRes.firstColor))
            holder.itemView.findViewById<TextView>(ViewIds.tv).setTextColor(context.resources.getColor(ColorRes.firstColor))
        }
        val ll = holder.itemView.findViewById<LinearLayout>(ViewIds.ll)
        ll.isSelected = item.isCheck

        // The label is made visible on every bind, but its text is set only for the known reType
        // values below.
        val reTypeV = holder.itemView.findViewById<TextView>(ViewIds.tv)
        reTypeV.visibility = View.VISIBLE
        // reType 1 shows 房屋 (house), 2 shows 车位 (parking space), 3 shows 其它 (other) and 4 shows 车辆
        // (vehicle). Any other value leaves the text unchanged, so reType 5 on a recycled row
        // still shows that row's old label.
        when (item.reType) {
            1 -> {
                reTypeV.text = "房屋"
            }
            2 -> {
                reTypeV.text = "车位"
            }
            3 -> {
                reTypeV.text = "其它"
            }
            4 -> {
                reTypeV.text = "车辆"
            }
        }
    }
}
