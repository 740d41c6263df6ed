package com.dortatia.fee.bean

import androidx.annotation.Keep

/**
 * 欠费预览
 */
@Keep
data class ArrearsPreview(
    //地址
    val address:String,
    //待收的项目条数
    val count:String,
    //费项ID
    val resourceId:String,
    //费项编号
    val resourceNum:String,
    //费项资源类型
    val resourceType:Int,
    //收费项目类型ID
    val typeId:String,
    //收费项目类型名称
    val typeName:String,
    //用户
    val userName:String,

    var isCheck:Boolean = false
)
