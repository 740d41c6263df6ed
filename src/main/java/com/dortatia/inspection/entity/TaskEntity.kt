package com.dortatia.inspection.entity

import androidx.annotation.Keep

@Keep
data class TaskEntity(
    val checkDate: String,//检查日期
    val frequency: Int,//巡检频次
    val pointId: String,//区域Id
    val pointNum: Int,//巡检区域数量
    val routeName: String,//巡检路线
    val taskId: String,//巡检工单表ID
    val taskName: String,//任务名称
    val checkStatus: Int // 任务状态(0,未开始； 1,进行中；2,已完成)
)
