/*
 * Renders stored inspection points as list rows. BaseQuickAdapter calls convert for every row. The
 * name, position and time are always written, and the status views are chosen from two string
 * codes: result decides inspected or not, and pointStatus is read only for inspected points to
 * pick the normal or abnormal badge. TaskPointAdapter fills the same layout from integer codes.
 */
package inspection.adapter

import android.view.View
import android.widget.TextView

import app.core.inspection.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.common.db.PointDbEntity

class PointStatusAdapter : BaseQuickAdapter<PointDbEntity, BaseViewHolder>(R.layout.layout_point_item) {
    override fun convert(holder: BaseViewHolder, item: PointDbEntity) {
        holder.setText(R.id.tvPointName, item.pointName)
        // Only the exact string "0" counts as inspected; any other value, null included, takes the
        // uninspected branch.
        if (item.result == "0") {
            holder.itemView.findViewById<TextView>(R.id.tv_state_info).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_state_info).text = "已巡检"
            holder.itemView.findViewById<TextView>(R.id.tv_state_info).setTextColor(context.resources.getColor(R.color.color_inspected))
            holder.itemView.findViewById<TextView>(R.id.tv_state).visibility = View.VISIBLE
            // Any pointStatus other than "0" shows the abnormal label and background.
            if (item.pointStatus == "0") {
                holder.itemView.findViewById<TextView>(R.id.tv_state).text = "正常"
                holder.itemView.findViewById<TextView>(R.id.tv_state).setBackground(context.resources.getDrawable(R.drawable.back_icon_style))
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_state).text = "异常"
                holder.itemView.findViewById<TextView>(R.id.tv_state).setBackground(context.resources.getDrawable(R.drawable.right_button_selector))
            }
        } else {
            // Rows are recycled, so the badge must be hidden here; otherwise a row that last
            // showed a normal or abnormal badge would keep it.
            holder.itemView.findViewById<TextView>(R.id.tv_state).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_state_info).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_state_info).text = "未巡检"
            holder.itemView.findViewById<TextView>(R.id.tv_state_info).setTextColor(context.resources.getColor(R.color.color_uninspected))
        }
        // The position gets a "Location:" caption, and this line and the next run for every row,
        // whatever the status.
        holder.setText(R.id.tvPosition, "位置：" + item.position)
        holder.setText(R.id.tvInspectorTime, item.inspectorTime)
    }
}
