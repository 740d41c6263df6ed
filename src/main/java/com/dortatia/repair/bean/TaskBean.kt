/*
 * Holds one repair task's area, house, id, time and type as immutable strings.
 */
package com.dortatia.repair.bean

import androidx.annotation.Keep

@Keep
data class TaskBean(
    val areaType: String,
    val houseId: String,
    val repArea: String,

    val repId: String,
    val repTime: String,
    val repType: String
)
