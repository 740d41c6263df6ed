/*
 * Binds each step of an approval flow to a row, setting the end time, a status icon and label
 * suffix, and which optional views show (connector line, initiator name, reject reason). The
 * choice depends on ratifyStatus, and for finished steps also on ratifyResult. It ends by writing
 * a short name into the avatar text. BaseQuickAdapter calls convert for every bound row. Because
 * holders are reused, each status branch sets the visibility of every optional view it depends on.
 */
package app.approve.adapter

import android.view.View
import android.widget.TextView
import com.dortatia.approve.R.id as ApproveIds
import com.dortatia.approve.R.layout as ApproveLayouts
import com.dortatia.approve.R.mipmap as ApproveMipmaps
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.approve.bean.ApproveBean

class ApproveFlowAdapter : BaseQuickAdapter<ApproveBean.FlowInfo, BaseViewHolder>(ApproveLayouts.itemApproveFlow) {
    override fun convert(holder: BaseViewHolder, item: ApproveBean.FlowInfo) {
        holder.setText(ApproveIds.tvTime, item.endTime)
        // Shown unless the step is withdrawn, since a reused holder may come from a withdrawn step.
        holder.getView<View>(ApproveIds.ivStatus).visibility = View.VISIBLE
        when (item.ratifyStatus) {
            0 -> {
                holder.getView<View>(ApproveIds.viewLine).visibility = View.VISIBLE
                holder.setImageResource(ApproveIds.ivStatus, ApproveMipmaps.iconPending)
                holder.setText(ApproveIds.tvName, item.ratifyUserName + "(审批中)")
                holder.getView<TextView>(ApproveIds.tvInitiator).visibility = View.GONE
                holder.getView<View>(ApproveIds.tvRejectReason).visibility = View.GONE
            }
            1 -> {
                holder.getView<View>(ApproveIds.viewLine).visibility = View.VISIBLE
                // ratifyResult 0 is the rejected case, the only one that shows the remark as the
                // reject reason.
                if (item.ratifyResult == 0) {
                    holder.getView<View>(ApproveIds.tvRejectReason).visibility = View.VISIBLE
                    holder.setText(ApproveIds.tvRejectReason, item.remark)
                    holder.setText(ApproveIds.tvName, item.ratifyUserName + "(已拒绝)")
                    holder.setImageResource(ApproveIds.ivStatus, ApproveMipmaps.iconRejected)
                } else if (item.ratifyResult == 1) {
                    holder.getView<View>(ApproveIds.tvRejectReason).visibility = View.GONE
                    holder.setText(ApproveIds.tvName, item.ratifyUserName + "(已通过)")
                    holder.setImageResource(ApproveIds.ivStatus, ApproveMipmaps.iconPassed)
                }
                holder.getView<TextView>(ApproveIds.tvInitiator).visibility = View.GONE
            }
            2 -> {
                holder.getView<View>(ApproveIds.viewLine).visibility = View.VISIBLE
                holder.getView<View>(ApproveIds.ivStatus).visibility = View.GONE
                holder.setText(ApproveIds.tvName, item.ratifyUserName + "(已撤销)")
                holder.getView<TextView>(ApproveIds.tvInitiator).visibility = View.GONE
                holder.getView<View>(ApproveIds.tvRejectReason).visibility = View.GONE
            }
            // Status 10 is the initiator row. It has no connector line, and the user's name goes
            // into tvInitiator while tvName carries the fixed label.
            10 -> {
                //发起审批人
                holder.getView<View>(ApproveIds.viewLine).visibility = View.GONE
                holder.setImageResource(ApproveIds.ivStatus, ApproveMipmaps.iconPassed)
                holder.setText(ApproveIds.tvInitiator, item.ratifyUserName)
                holder.setText(ApproveIds.tvName, "发起审批")
                holder.getView<TextView>(ApproveIds.tvInitiator).visibility = View.VISIBLE
                holder.getView<View>(ApproveIds.tvRejectReason).visibility = View.GONE
            }
        }
        // Keeps the last two characters, so a four-character name keeps those at index 2 and 3. A
        // null name, or one of two characters or fewer, passes through unchanged.
        var name = item.ratifyUserName
        if (name != null && name.length > 2) {
            name = name.substring(name.length - 2, name.length)
        }
        holder.setText(ApproveIds.tvFlowShortName, name)
    }

}
