/*
 * Binds message beans to list rows. It picks a status icon from the message type and read flag,
 * then fills in the title, a relative time built from createTime, and the content description.
 * Every branch sets all four views, so a recycled row carries nothing over from the message it
 * showed before.
 */
package app.message.adapter

import app.util2.DateUtils
import app.modules.ui.MessageIcons
import com.dortatia.message.R.id as MessageIds
import app.modules.ui.LayoutResIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.message.bean.MessageBean

class MessageAdapter : BaseQuickAdapter<MessageBean, BaseViewHolder>(LayoutResIds.itemMessage) {

    override fun convert(holder: BaseViewHolder, item: MessageBean) {
        // Types 0, 2, 3 and 4 get icons, and types 2 and 4 share one pair. Any other type, such as
        // 1, falls to the else branch.
        when (item.type) {
            0 -> {
                // A readFlag of 0 picks the unread icon; every other value counts as read.
                if (item.readFlag == 0) {
                    holder.setImageResource(MessageIds.icon, MessageIcons.type0Unread)
                } else {
                    holder.setImageResource(MessageIds.icon, MessageIcons.type0Read)
                }
                holder.setText(MessageIds.title, item.title)
                holder.setText(MessageIds.time, DateUtils.toRelativeTime(item.createTime))
                holder.setText(MessageIds.content, item.contentDesc)
            }
            // Both branches set the same texts; only the icon differs between unread and read.
            3 -> if (item.readFlag == 0) {
                holder.setImageResource(MessageIds.icon, MessageIcons.type3Unread)
                holder.setText(MessageIds.title, item.title)
                holder.setText(MessageIds.time, DateUtils.toRelativeTime(item.createTime))
                holder.setText(MessageIds.content, item.contentDesc)
            }else{
                holder.setImageResource(MessageIds.icon, MessageIcons.type3Read)
                holder.setText(MessageIds.title, item.title)
                holder.setText(MessageIds.time, DateUtils.toRelativeTime(item.createTime))
                holder.setText(MessageIds.content, item.contentDesc)
            }
            // For example, type 4 with readFlag 1 shows type2Read.
            2, 4 -> {
                if (item.readFlag == 0) {
                    holder.setImageResource(MessageIds.icon, MessageIcons.type2Unread)
                } else {
                    holder.setImageResource(MessageIds.icon, MessageIcons.type2Read)
                }
                holder.setText(MessageIds.title, item.title)
                holder.setText(MessageIds.time, DateUtils.toRelativeTime(item.createTime))
                holder.setText(MessageIds.content, item.contentDesc)
            }
            else -> {
                // No icon of its own: a reused row must not keep the previous message's icon.
                holder.setImageResource(MessageIds.icon, 0)
                holder.setText(MessageIds.title, item.title)
                holder.setText(MessageIds.time, DateUtils.toRelativeTime(item.createTime))
                holder.setText(MessageIds.content, item.contentDesc)
            }
        }
    }

}
