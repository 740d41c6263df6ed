/*
 * Request payload that pairs an arrears fee item id with a resource.
 */
package com.dortatia.common

import androidx.annotation.Keep

@Keep
data class ArrearsItemRequest(
    val typeId: String,//欠费费用项id
    val resourceId: String,
    val resourceType: Int
)
