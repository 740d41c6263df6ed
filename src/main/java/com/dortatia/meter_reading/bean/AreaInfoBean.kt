/*
 * Immutable holder pairing a list of BasicInformation with a list of MeterInfoBean.
 */
package com.dortatia.meter_reading.bean

import androidx.annotation.Keep
import com.dortatia.common.db.BasicInformation
import com.dortatia.common.db.MeterInfoBean

@Keep
data class AreaInfoBean(val mapList: List<BasicInformation>, val insHouseVOList: List<MeterInfoBean>)
