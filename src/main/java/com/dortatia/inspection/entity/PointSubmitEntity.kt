/*
 * Wraps UpLoadPointEntity records as a single object under patrolLogRequestList.
 */
package com.dortatia.inspection.entity

import androidx.annotation.Keep

@Keep
data class PointSubmitEntity(
    val patrolLogRequestList: List<UpLoadPointEntity>
)
