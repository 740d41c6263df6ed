/*
 * Immutable pair of non-null label and value strings.
 */
package com.dortatia.meter_reading.bean

import androidx.annotation.Keep

@Keep
data class HouseBean(val label:String,val value:String)
