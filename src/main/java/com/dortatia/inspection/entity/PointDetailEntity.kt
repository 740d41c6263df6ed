/*
 * Holds the full record of one inspection point, with its parameters kept in a mutable list so
 * entries can be added or removed; @Keep stops code shrinking from removing or renaming these
 * classes.
 */
package com.dortatia.inspection.entity

import androidx.annotation.Keep

@Keep
data class PointDetailEntity(
    val areaId: String,
    val areaName: String,
    val id: String,
    val inspector: String,
    val inspectorTime: String,
    val paramId: String,
    val paramVOList: MutableList<ParamVO>,
    val picAdd: String,
    val pointId: String,
    val pointName: String,
    val pointPosition: String,
    val pointStatus: Int?,
    val positionRemark: String,
    val remark: String,
    val result: String,
    val routeName: String,
    val speed: String,
    val taskId: String,
    val taskName: String,
    val type: Int,
    val verificationMethod: String,
    val voltage: String,
) {
    /**
     * The limits, name and preset value are fixed, while inputValue and createTime are vars that
     * start empty, so they can be filled in after the object is built.
     */
    @Keep
    data class ParamVO(
        val maxValue: String,
        val minValue: String,
        val paramName: String,
        val preValue: String,
        var inputValue: String = "",
        var createTime: String = "",
    )
}
