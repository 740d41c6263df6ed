/*
 * Maps one row of the BasicInformation table through OrmLite and stores every column as text. Each
 * property defaults to an empty string, which gives Kotlin a no-argument constructor for OrmLite
 * to use.
 */
package com.dortatia.common.db

import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * No field is marked as id, so OrmLite's by-id lookups, updates and deletes cannot be used on this
 * table.
 */
@DatabaseTable(tableName = "BasicInformation")
@Keep
data class BasicInformation (
    @DatabaseField(columnName = "buildName")
    val buildName: String = "",
    @DatabaseField(columnName = "areaId")
    val areaId: String = "",
    @DatabaseField(columnName = "buildAreaName")
    val buildAreaName: String = "",
    @DatabaseField(columnName = "houseId")
    val houseId: String = "",
    @DatabaseField(columnName = "unitName")
    val unitName: String = "",
    @DatabaseField(columnName = "unitId")
    val unitId: String = "",
    @DatabaseField(columnName = "buildId")
    val buildId: String = "",
    @DatabaseField(columnName = "floor")
    val floor: String = "",
    @DatabaseField(columnName = "buildArea")
    val buildArea: String = "",
    @DatabaseField(columnName = "floorNum")
    val floorNum: String = ""
)
