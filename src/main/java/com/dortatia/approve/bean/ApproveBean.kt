/*
 * Holds the detail of one approval together with its ordered approval steps. @Keep stops shrinking
 * from renaming these fields, so parsing by field name still matches.
 */
package com.dortatia.approve.bean

import androidx.annotation.Keep

@Keep
data class ApproveBean(
        val approdId: String,
        val contentHtml: String,
        val deptName: String,
        val flowInfoList: MutableList<FlowInfo>,
        val operationFlag: Boolean,
        val remark: String,
        val sendUserName: String,
        val status: Int,
        val isRevoke: Boolean

) {
    /**
     * One approval step, kept in flowInfoList. Only endTime and ratifyUserName may be null.
     */
    @Keep
    data class FlowInfo(
            val deptName: String,
            val endTime: String?,
            val flowId: String,
            val ratifyResult: Int,
            val ratifyStatus: Int,
            val ratifyUserId: String,
            val ratifyUserName: String?,
            val remark: String,
            val sendRatifyId: String,
            val sort: Int
    )
}
