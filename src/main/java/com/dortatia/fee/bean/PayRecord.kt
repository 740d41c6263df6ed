/*
 * Summarises one payment: bill ID, payer, time, address, total amount and a receipt type flag.
 */
package com.dortatia.fee.bean

import androidx.annotation.Keep

@Keep
data class PayRecord(
    //单据号
    val billId:String,
    //收费对象
    val customName:String,
    //缴费时间
    val payTime:String,
    //欠费地址
    val resourceLocation:String,
    //总金额
    val totalMoney:String,
    //票据类型0-普通发票；1-电子发票；2-蓝花发票；
    val printFlag:Int
)
