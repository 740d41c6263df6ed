/*
 * Renders each TaskEntity as a task card with name, frequency label, route, point count, check
 * date, a status marker and two buttons. The frequency and checkStatus codes are mapped to
 * captions and colours here. Both buttons report taps as item-child clicks with the row's current
 * position, and the host tells them apart by view id.
 */
package com.dortatia.inspection.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.inspection.R
import com.dortatia.inspection.entity.TaskEntity
import app.view.click.bind
import kotlinx.android.synthetic.main.task_item_layout.view.*

class TaskAdapter : BaseQuickAdapter<TaskEntity, BaseViewHolder>(R.layout.task_item_layout) {
    override fun convert(holder: BaseViewHolder, item: TaskEntity) {
        holder.setText(R.id.nameText, item.taskName)

        val frequencyText = holder.getView<TextView>(R.id.frequencyText)
        // Only 0, 1, 2, 3 and 10 set a caption. Any other value leaves frequencyText as it was
        // from its previous binding.
        when (item.frequency) {
            0 -> {
                frequencyText.text = "日计划"
            }

            1 -> {
                frequencyText.text = "周计划"
            }

            2 -> {
                frequencyText.text = "月计划"
            }

            3 -> {
                frequencyText.text = "自定义"
            }

            10 -> {
                frequencyText.text = "临时"
            }
        }

        holder.setText(R.id.routeNameText, "线路名称:" + item.routeName)
        holder.setText(R.id.pointNumText, "点位数:" + item.pointNum)
        holder.setText(R.id.checkDateText, "巡检时间:" + item.checkDate)

        val stateText = holder.getView<TextView>(R.id.stateText)
        val actionBtn = holder.getView<TextView>(R.id.btn_2)
        // Only checkStatus 1 shows stateText and uses inProgressColorId with the end caption. 2
        // and every other value hide it and use notStartedColorId with the start caption.
        when (item.checkStatus) {
            1 -> {
                stateText.visibility = View.VISIBLE
                actionBtn.setTextColor(context.resources.getColor(R.color.inProgressColorId))
                actionBtn.text = "结束巡检"
            }

            2 -> {
                stateText.visibility = View.GONE
                actionBtn.setTextColor(context.resources.getColor(R.color.notStartedColorId))
                actionBtn.text = "开始巡检"

            }

            else -> {
                stateText.visibility = View.GONE
                actionBtn.setTextColor(context.resources.getColor(R.color.notStartedColorId))
                actionBtn.text = "开始巡检"

            }

        }

        holder.itemView.btn_1.bind {
            it?.let { view -> setOnItemChildClick(view, holder.adapterPosition) }
        }
        holder.itemView.btn_2.bind {
            it?.let { view -> setOnItemChildClick(view, holder.adapterPosition) }
        }
    }
}
