package com.dortatia.common.db

import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * 点位参数
 */
@DatabaseTable(tableName = "PointParam")
@Keep
data class PointParamDbEntity constructor(
    @DatabaseField(columnName = "id", generatedId = true) val id: Int = 0,
    @DatabaseField(columnName = "pointId") var pointId: String = "",
        @DatabaseField(columnName = "maxValue") val maxValue: String = "",
        @DatabaseField(columnName = "minValue") val minValue: String = "",
        @DatabaseField(columnName = "paramName") val paramName: String = "",
        @DatabaseField(columnName = "value") var value: String = "",
        @DatabaseField(columnName = "createTime") var createTime: String = "",
        @DatabaseField(columnName = "taskId") var taskId: String = "",
        @DatabaseField(columnName = "areaId") var areaId: String = "",
     @DatabaseField(columnName = "supId") var supId: Int = 0,
     @DatabaseField(columnName = "state") var state: String = "0", // 1:异常 0：例行
) {
}
