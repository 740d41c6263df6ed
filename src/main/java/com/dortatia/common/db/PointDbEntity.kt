package com.dortatia.common.db

import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * 点位
 */
@DatabaseTable(tableName = "point")
@Keep
data class PointDbEntity constructor
    (@DatabaseField(columnName = "id", generatedId = true) val id: Int = 0,
     @DatabaseField(columnName = "areaId") val areaId: String = "",
     @DatabaseField(columnName = "areaName") val areaName: String = "",
     @DatabaseField(columnName = "pointId") val pointId: String = "",
     @DatabaseField(columnName = "pointName") val pointName: String = "",
     @DatabaseField(columnName = "position") val position: String = "",
     @DatabaseField(columnName = "result") var result: String = "",
     @DatabaseField(columnName = "routeName") val routeName: String = "",
     @DatabaseField(columnName = "taskId") val taskId: String = "",
     @DatabaseField(columnName = "taskName") val taskName: String = "",
     @DatabaseField(columnName = "bindLabel") val bindLabel: String = "",
     @DatabaseField(columnName = "pointStatus") var pointStatus: String = "",  //异常情况备注
     @DatabaseField(columnName = "inspectorTime") var inspectorTime: String = "",  //巡检时间
     var paramVOList: List<PointParamDbEntity>? = null,
     @DatabaseField(columnName = "filePath") var filePath: String = "",  //图片路径
     @DatabaseField(columnName = "positionRemark") var positionRemark: String = "", //点位位置备注
     @DatabaseField(columnName = "state") var state: String = "0", // 1:异常 0：例行
     @DatabaseField(columnName = "bluetooth") var bluetooth: String = "",
) {
}
