/*
 * Holds a floor's id and display name as an immutable value.
 */
package com.dortatia.common_ui.bean

import androidx.annotation.Keep

@Keep
data class UnitFloorBean(
    val floorId: String,
    val floorName: String
)
