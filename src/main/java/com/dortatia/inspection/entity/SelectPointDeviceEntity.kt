/*
 * Pairs a device id with its point, plus a changeable checked flag.
 */
package com.dortatia.inspection.entity

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class SelectPointDeviceEntity(
    val pointId: String,
    val id: String,// 设备id
    val pointName: String,//区域名称
    var isCheck: Boolean
)
