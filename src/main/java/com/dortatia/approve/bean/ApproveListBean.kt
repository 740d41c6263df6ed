/*
 * Holds one row of an approval list. @Keep keeps its field names intact.
 */
package com.dortatia.approve.bean

import androidx.annotation.Keep

@Keep
data class ApproveListBean(
    val sendUserName: String,
    val remark: String,
    val deleteFlag: Int,
    val approvalTime: String,
    val startTime: String,
    val sendRatifyId: String,
    val ratifyType: String
)
