/*
 * Carries a payment value and a list of time strings, with nullable resource and cost type ids.
 */
package com.dortatia.fee.bean

import androidx.annotation.Keep

@Keep
data class ArrearsDetailRequest(
        val resourceId: String?,
        val costTypeId: String?,
        val payment: String,
        val timeList: List<String>
)
