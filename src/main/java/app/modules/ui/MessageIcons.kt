package app.modules.ui

import com.woke.property.R

/** The message list's icons by the row's type (0 notices, 2 and 4 repairs, 3 internal), unread and read. */
object MessageIcons {
    val type0Unread = R.drawable.ic_msg_notice_unread
    val type0Read = R.drawable.ic_msg_notice_read
    val type2Unread = R.drawable.ic_msg_repair_unread
    val type2Read = R.drawable.ic_msg_repair_read
    val type3Unread = R.drawable.ic_msg_inner_unread
    val type3Read = R.drawable.ic_msg_inner_read
}
