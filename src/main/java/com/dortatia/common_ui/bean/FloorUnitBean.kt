/*
 * Holds one building unit with a mutable selection flag, initially false.
 */
package com.dortatia.common_ui.bean

import androidx.annotation.Keep

@Keep
data class FloorUnitBean(
    val uintId: String,
    val unitName: String,
    val buildId: String,
    var isCheck: Boolean = false
)
