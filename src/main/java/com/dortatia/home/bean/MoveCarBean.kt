/*
 * Record linking one car's identifying numbers to its owner's name, phone and house location.
 */
package com.dortatia.home.bean

import androidx.annotation.Keep

@Keep
data class MoveCarBean(
    val carId: String,
    val carNum: String,
    val houseLocation: String,
    val licenseNum: String,
    val ownerName: String,
    val ownerTel: String
)
