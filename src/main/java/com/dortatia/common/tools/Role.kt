/*
 * Describes a user's role in an area as string flags, plus a list of overview modules.
 */
package com.dortatia.common.tools

import androidx.annotation.Keep

@Keep
data class Role(
    val areaId: String,
    val areaName: String,
    val doorFlag: String,
    val roleId: String,
    val roleName: String,
    val userId: String,
    val adminFlag: String,
    val overviewFlag: String,
    val qrCodeFlag: String,
    val moveFlag: String,
    val faceFlag: String,
    val mailFlag: String,
    val toDoTodayFlag: String,
    val overviewList: List<OverviewList>,
    val movePayFlag: String,
    val approvalManageFlag: String,
    val chargeRecordFlag: String,
    val readRecordFlag: String,
    val patrolFlag: String,
    val keyRepairFlag: String
){
    /**
     * sortCode is a String, so it must be converted before sorting in numeric order.
     */
    @Keep
    data class OverviewList(
        val moduleName: String,
        val moduleId: String,
        val sortCode: String
    )
}
