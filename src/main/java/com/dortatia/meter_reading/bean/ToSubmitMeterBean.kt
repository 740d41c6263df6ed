/*
 * Holds one building's ids and names, its unit list and two mutable selection flags; @Keep keeps
 * R8 from stripping it.
 */
package com.dortatia.meter_reading.bean

import androidx.annotation.Keep
import com.dortatia.common_ui.bean.FloorUnitBean

@Keep
data class ToSubmitMeterBean(
    val buildAreaId: String,
    val buildAreaName: String,
    val buildId: String,
    val buildName: String,
    var isCheck: Boolean,
    var isSelect: Boolean,
    var unitList: MutableList<FloorUnitBean>
)
