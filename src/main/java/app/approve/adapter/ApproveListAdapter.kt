/*
 * Fills each row of the approval list with the sender's short and full names, the times and the
 * remark. It maps the integer deleteFlag to one of five status labels.
 */
package app.approve.adapter

import com.dortatia.approve.R.id as ApproveIds
import com.dortatia.approve.R.layout as ApproveLayouts
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.approve.bean.ApproveListBean

class ApproveListAdapter : BaseQuickAdapter<ApproveListBean, BaseViewHolder>(ApproveLayouts.itemApproveList) {
    override fun convert(holder: BaseViewHolder, item: ApproveListBean) {
        // Short name: the last two characters of the sender's name
        holder.setText(ApproveIds.tvShortName, (item.sendUserName.run {
            // A three-character name gives the characters at index 1 and 2, and shorter names are
            // shown whole.
            if (length > 2) substring(length - 2, length) else this
        }))
        holder.setText(ApproveIds.tvName, item.sendUserName)
        holder.setText(ApproveIds.tvApprovalTime, item.approvalTime)
        holder.setText(ApproveIds.tvTime, "申请时间：" + item.startTime)
        holder.setText(ApproveIds.tvRemark, item.remark)
        // Only flag values 0 to 4 set a status text.
        when (item.deleteFlag) {
            0 -> holder.setText(ApproveIds.tvStatus, "审批中")
            1 -> holder.setText(ApproveIds.tvStatus, "已撤销")
            2 -> holder.setText(ApproveIds.tvStatus, "已完成")
            3 -> holder.setText(ApproveIds.tvStatus, "待审批")
            4 -> holder.setText(ApproveIds.tvStatus, "已拒绝")
        }
    }
}
