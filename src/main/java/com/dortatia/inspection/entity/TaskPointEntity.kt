package com.dortatia.inspection.entity

import androidx.annotation.Keep

@Keep
data class TaskPointEntity(
    val bindLabel: String?,//一巡点位绑定标签
    val bluetooth: Int,//蓝牙检查项 1.巡检中 2.巡检完成
    val inspectorTime: String,//最后一次巡检记录日期
    val pointId: String,//巡检点ID
    val pointName: String,//巡检点名称
    val pointStatus: Int,//巡检点状态 是否开启巡检 1.开启状态 2.关闭状态
    val position: String,//位置
    val result: Int,//巡检结果(1,正常; 2,异常; 3,未巡检;)
    val routeName: String//巡检路线名称
)
