/*
 * Binds each building row of a to-submit list to a nested four-column grid of its units, and keeps
 * the row's check mark and the units' check marks in step. On bind, the row's isCheck is pushed
 * down to every unit. Tapping a unit toggles it and may check or clear the row, and each such
 * change is reported to the CheckListener.
 */
package com.dortatia.meter_reading.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.meter.service.MeterResIds
import com.dortatia.meter_reading.R.id as ResIds
import app.meter.service.ResLayouts
import app.meter.adapter.FloorUnitAdapter
import app.view.click.bind
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.meter_reading.bean.ToSubmitMeterBean

class ToSubmitAdapter : BaseQuickAdapter<ToSubmitMeterBean, BaseViewHolder>(ResLayouts.itemToSubmit) {

    /**
     * This is optional: when it is unset, unit taps still update the row, but nothing is notified.
     */
    private var listener: CheckListener? = null

    override fun convert(holder: BaseViewHolder, item: ToSubmitMeterBean) {
        // A new grid adapter wrapping the item's unitList is built on every bind.
        val toSubmitItemAdapter = FloorUnitAdapter(item.unitList)
        if (item.isCheck) {
            holder.itemView.findViewById<ImageView>(ResIds.ivCheck).setImageResource(MeterResIds.icChecked)
            val data = toSubmitItemAdapter.data
            data.forEach { it.isCheck = true }
            toSubmitItemAdapter.setList(data)
        } else {
            holder.itemView.findViewById<ImageView>(ResIds.ivCheck).setImageResource(MeterResIds.icUnchecked)

            val data = toSubmitItemAdapter.data
            data.forEach { it.isCheck = false }
            toSubmitItemAdapter.setList(data)
        }
        holder.itemView.findViewById<TextView>(ResIds.tvArea).text = item.buildAreaName + item.buildName

        // The icon and the current position go to the adapter's item-child-click handling, so
        // toggling the whole row is left to whatever listens there.
        holder.itemView.findViewById<ImageView>(ResIds.ivCheck).bind {
            it?.let { view -> setOnItemChildClick(view, holder.adapterPosition) }
        }
        // isSelect only controls whether the grid and the open arrow show, and it is independent
        // of isCheck.
        if (!item.isSelect) {
            holder.itemView.findViewById<RecyclerView>(ResIds.rvFloors).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(ResIds.ivArrow).setImageResource(MeterResIds.icArrowClosed)
        } else {
            holder.itemView.findViewById<RecyclerView>(ResIds.rvFloors).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(ResIds.ivArrow).setImageResource(MeterResIds.icArrowOpen)
        }
        val rvFloors = holder.itemView.findViewById<RecyclerView>(ResIds.rvFloors)
        rvFloors.layoutManager = GridLayoutManager(rvFloors.getContext(), 4)
        rvFloors.adapter = toSubmitItemAdapter
        toSubmitItemAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val data = toSubmitItemAdapter.data
            val floor = data[position]
            floor.isCheck = !floor.isCheck

            data[position] = floor
            toSubmitItemAdapter.setList(data)
            // Checking a unit checks the row only when every unit is now checked, so 3 of 4
            // checked leaves the row as it was. Unchecking any unit clears the row and notifies
            // the listener, even if the row was already unchecked.
            if (floor.isCheck) {
                var isAllSelect = true
                for (i in data.indices) {
                    if (!data[i].isCheck) {
                        isAllSelect = false
                        break
                    }
                }
                if (isAllSelect) {
                    item.isCheck = true
                    holder.itemView.findViewById<ImageView>(ResIds.ivCheck).setImageResource(MeterResIds.icChecked)
                    listener?.onCheckChanged(holder.adapterPosition, true)
                }
            } else {
                item.isCheck = false
                holder.itemView.findViewById<ImageView>(ResIds.ivCheck).setImageResource(MeterResIds.icUnchecked)
                listener?.onCheckChanged(holder.adapterPosition, false)

            }
        })
    }

    fun setListener(listener: CheckListener) {
        this.listener = listener
    }

    interface CheckListener {
        fun onCheckChanged(position: Int, checked: Boolean)
    }
}
