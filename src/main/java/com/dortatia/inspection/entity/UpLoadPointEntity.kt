package com.dortatia.inspection.entity

import androidx.annotation.Keep

/**
 * 离线巡检记录: one stored point as patrol/cache/point/save takes it (inside PointSubmitEntity).
 * voltageValue and createTime join the point's parameter values and times with commas.
 */
@Keep
data class UpLoadPointEntity(
    var areaId: String = "",
    var inspectorTime: String = "",//巡检时间
    var pointId: String = "",
    var pointStatus: String = "",//0 正常 1 异常
    var positionRemark: String = "",
    var taskId: String = "",
    var userId: String? = null,
    var pic: String = "",//图片地址
    var bluetooth: String = "",//1 扫码 0 蓝牙
    var createTime: String = "",
    var voltageValue: String = "",
)
