package com.dortatia.common.db

import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * 任务状态(离线巡检时按小区、任务保存)
 */
@DatabaseTable(tableName = "TaskState")
@Keep
data class TaskStateDbEntity constructor(
    @DatabaseField(columnName = "id", generatedId = true) val id: Int = 0,
    @DatabaseField(columnName = "areaId") var areaId: String = "",
    @DatabaseField(columnName = "taskId") var taskId: String = "",
    @DatabaseField(columnName = "state") var state: String = ""
)
