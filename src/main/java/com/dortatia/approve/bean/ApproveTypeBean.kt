/*
 * Holds one approval type as a value and key pair, kept through code shrinking by @Keep.
 */
package com.dortatia.approve.bean

import androidx.annotation.Keep

@Keep
data class ApproveTypeBean(
    val value:String,
    val key:String
)
