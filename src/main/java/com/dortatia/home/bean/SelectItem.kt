/*
 * Pairs fixed text with a mutable check flag that also takes part in equality.
 */
package com.dortatia.home.bean

import androidx.annotation.Keep

@Keep
data class SelectItem(
    val info: String,
    var isCheck: Boolean
)
