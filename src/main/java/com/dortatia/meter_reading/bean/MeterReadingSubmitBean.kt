/*
 * Immutable payload: nullable areaId, userId and token plus a non-null list of nested MeterInfo
 * records.
 */
package com.dortatia.meter_reading.bean

import androidx.annotation.Keep

@Keep
data class MeterReadingSubmitBean(val areaId: String?, val userId: String?, val token: String?,
                                  val insReadRecordVOList: List<MeterInfo>)
{
    /**
     * Same eight String fields as MeterInfoResult plus id and readDate; only measureMethod may be
     * null.
     */
    @Keep
    data class MeterInfo(
            val houseId:String,
            val houseNum:String,
            val insId:String,
            val endNum:String,
            val insKindName:String,
            val insName:String,
            val insMreadTime:String,
            val currentNum:String,
            val id:String,
    val readDate:String,
    val measureMethod:String?
    )
}
