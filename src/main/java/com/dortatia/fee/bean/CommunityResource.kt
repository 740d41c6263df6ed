package com.dortatia.fee.bean

import androidx.annotation.Keep

/**
 * 小区收费项
 */
@Keep
data class CommunityResource(
    //收费项资源类型：'0'-房屋、'1'-车位、'2'-责任人',
    val reType:Int,
    //收费项目编号
    val num:String,
    //收费项ID
    val id:String,
    var isCheck:Boolean
)
