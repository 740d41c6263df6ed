/*
 * Renders task inspection points in the layout PointStatusAdapter uses, but reads integer codes
 * instead of strings. For each row that BaseQuickAdapter binds, convert writes the name, position
 * and time, then sets the state label from result and, only for inspected points, sets a normal or
 * abnormal badge from pointStatus.
 */
package inspection.adapter

import android.view.View
import android.widget.TextView

import app.core.inspection.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.inspection.entity.TaskPointEntity

class TaskPointAdapter : BaseQuickAdapter<TaskPointEntity, BaseViewHolder>(R.layout.layout_point_item) {
    override fun convert(holder: BaseViewHolder, item: TaskPointEntity) {
        holder.setText(R.id.tvPointName, item.pointName)
        // result 0 means inspected; every other number takes the uninspected branch.
        if (item.result == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_state_info).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_state_info).text = "已巡检"
            holder.itemView.findViewById<TextView>(R.id.tv_state_info).setTextColor(context.resources.getColor(R.color.color_inspected))
            holder.itemView.findViewById<TextView>(R.id.tv_state).visibility = View.VISIBLE
            // pointStatus 0 shows the normal badge, and any other number shows the abnormal badge
            // with its own background.
            if (item.pointStatus == 0) {
                holder.itemView.findViewById<TextView>(R.id.tv_state).text = "正常"
                holder.itemView.findViewById<TextView>(R.id.tv_state).setBackground(context.resources.getDrawable(R.drawable.back_icon_style))
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_state).text = "异常"
                holder.itemView.findViewById<TextView>(R.id.tv_state).setBackground(context.resources.getDrawable(R.drawable.right_button_selector))
            }
        } else {
            // The badge is hidden so that a reused row cannot keep a normal or abnormal badge from
            // a previously bound inspected point.
            holder.itemView.findViewById<TextView>(R.id.tv_state).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_state_info).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_state_info).text = "未巡检"
            holder.itemView.findViewById<TextView>(R.id.tv_state_info).setTextColor(context.resources.getColor(R.color.color_uninspected))
        }
        // These two fields are set on every row whatever the status, so reused rows never show
        // stale position or time.
        holder.setText(R.id.tvPosition, "位置：" + item.position)
        holder.setText(R.id.tvInspectorTime, item.inspectorTime)
    }
}
