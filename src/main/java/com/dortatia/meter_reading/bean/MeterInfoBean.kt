/*
 * Maps one meter record in the meterInfo table through ORMLite, keyed by insId and tied to a house
 * through houseId, carrying the meter's kind, name, endNum and read time as text.
 */
package com.dortatia.meter_reading.bean

import androidx.annotation.Keep

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Only currentNum, isSave and currentTime are var, so a loaded row can take a new reading and be
 * written back by its insId key; their defaultValue settings belong to the column definition, so
 * isSave defaults to "0" in the table even though the Kotlin default is empty.
 */
@Keep
@DatabaseTable(tableName = "meterInfo")
data class MeterInfoBean(
        @DatabaseField(columnName = "houseId") val houseId: String = "",
        @DatabaseField(columnName = "houseNum") val houseNum: String = "",
        @DatabaseField(id = true, columnName = "insId") val insId: String = "",
        @DatabaseField(columnName = "endNum") val endNum: String = "",
        @DatabaseField(columnName = "insKindName") val insKindName: String = "",
        @DatabaseField(columnName = "insName") val insName: String = "",
        @DatabaseField(columnName = "insMreadTime") val insMreadTime: String = "",
        @DatabaseField(columnName = "currentNum", defaultValue = "") var currentNum: String? = "",
        @DatabaseField(columnName = "isSave", defaultValue = "0") var isSave: String = "",
        @DatabaseField(columnName = "currentTime", defaultValue = "") var currentTime: String = "",
        @DatabaseField(columnName = "measureMethod") val measureMethod: String = ""
) {
}
