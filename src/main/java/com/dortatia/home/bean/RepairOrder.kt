/*
 * Holds a compact summary of one repair request, sharing repId, repDescribe and evaluation with
 * RepairDetail.
 */
package com.dortatia.home.bean

import androidx.annotation.Keep

@Keep
data class RepairOrder(
    val address: String,
    val evaluation: Int,
    val repDescribe: String,
    val repId: String,
    val repTime: String,
    val repairStatus: Int,
    val userName: String
)
