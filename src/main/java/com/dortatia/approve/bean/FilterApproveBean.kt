/*
 * Pairs an info string with a list of items whose isCheck flag can be changed in place.
 */
package com.dortatia.approve.bean

import androidx.annotation.Keep

@Keep
data class FilterApproveBean(
    val info:String,
    val data:List<ItemBean>
){
    @Keep
    data class ItemBean(
        val int:String,
        var isCheck:Boolean,
        val id:String
    )
}
