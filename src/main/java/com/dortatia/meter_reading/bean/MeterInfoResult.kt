/*
 * Immutable record of eight non-null String fields, so even fields named for numbers and times
 * hold text.
 */
package com.dortatia.meter_reading.bean

import androidx.annotation.Keep

@Keep
data class MeterInfoResult(
    val houseId:String,
    val houseNum:String,
    val insId:String,
    val endNum:String,
    val insKindName:String,
    val insName:String,
    val insMreadTime:String,
    val currentNum:String)
