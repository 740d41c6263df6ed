/*
 * Holds two lists of type names as strings, one common and one for houses.
 */
package com.dortatia.home.bean

import androidx.annotation.Keep

@Keep
data class RePairType(
    val commonTypeList: List<String>,
    val houseTypeList: List<String>
)
