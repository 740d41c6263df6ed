/*
 * Holds a house number with its person's ID, phone and real name.
 */
package com.dortatia.fee.bean

import androidx.annotation.Keep

@Keep
data class HouseBean(
    val houseNum:String,
    val personId:String,
    val phone:String,
    val realName:String,
    val id:String,
)
