/*
 * Carries a payment string plus three nullable fields: reType, requestType and id.
 */
package com.dortatia.fee.bean

import androidx.annotation.Keep

@Keep
data class ArrearsPayRequest(
        val payment: String,
        val reType: Int?,
        val requestType:Int?,
        val id:String?
)
