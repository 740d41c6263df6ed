/*
 * Lighter per-point record in which pointStatus cannot be null and result is an Int.
 */
package com.dortatia.inspection.entity

import androidx.annotation.Keep

@Keep
data class PointEntity(
    val bindLabel: String,
    val bluetooth: String,
    val inspectorTime: String,
    val pointId: String,
    val pointName: String,
    val pointStatus: Int,
    val position: String,
    val result: Int,
    val routeName: String,
)
