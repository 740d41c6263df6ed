/*
 * Maps one row of the meterInfo table through OrmLite, keyed by insId so that each insId has at
 * most one row. The all-default properties give OrmLite a no-argument constructor.
 */
package com.dortatia.common.db

import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Only currentNum, isSave and currentTime are mutable, so an in-memory row can change only these
 * before it is written back. currentNum alone may be null, and a new object starts isSave as an
 * empty string despite the column default of 0.
 */
@DatabaseTable(tableName = "meterInfo")
@Keep
data class MeterInfoBean(
    @DatabaseField(columnName = "houseId")
    val houseId: String = "",
    @DatabaseField(columnName = "houseNum")
    val houseNum: String = "",
    @DatabaseField(columnName = "insId", id = true)
    val insId: String = "",
    @DatabaseField(columnName = "endNum")
    val endNum: String = "",
    @DatabaseField(columnName = "insKindName")
    val insKindName: String = "",
    @DatabaseField(columnName = "insName")
    val insName: String = "",
    @DatabaseField(columnName = "insMreadTime")
    val insMreadTime: String = "",
    @DatabaseField(columnName = "currentNum", defaultValue = "")
    var currentNum: String? = "",
    @DatabaseField(columnName = "isSave", defaultValue = "0")
    var isSave: String = "",
    @DatabaseField(columnName = "currentTime", defaultValue = "")
    var currentTime: String = "",
    @DatabaseField(columnName = "measureMethod")
    val measureMethod: String = ""

)
