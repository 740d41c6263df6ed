package com.dortatia.meter_reading.bean

import androidx.annotation.Keep

@Keep
data class SubmittedMeterBean(
    val id: String,  //抄表 id
    val insId: String,//仪表 id
    val remark: String,
    val startNum: String,//上次读数
    var endNum: String,
    val readMtime: String,//读数日期
    var readDate: String,
    val houseNum: String,//房号
    val houseId: String,
    val insName: String,//表字
    val measureMethod: String//读数方式

)
