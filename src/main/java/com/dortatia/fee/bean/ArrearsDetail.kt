/*
 * Holds one arrears entry for a resource, with its charge items in list. isCheck and isSelect are
 * the only fields that can change after construction.
 */
package com.dortatia.fee.bean

import androidx.annotation.Keep

@Keep
data class ArrearsDetail(
        val address: String,
        val costTypeId: String,
        val count: String,
        val list: List<X>,
        val resourceId: String,
        val time: String,
        val typeName: String,
        var isCheck: Boolean = false,
        val date: String,
        var isSelect: Boolean = false
) {

    /**
     * Each charge item keeps its money amount as a String.
     */
    @Keep
    data class X(
            val charge_item_id: String,
            val charge_item_name: String,
            val money: String
    )
}
