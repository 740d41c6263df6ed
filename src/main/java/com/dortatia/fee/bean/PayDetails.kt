/*
 * Describes one paid bill: its ID, payer, other-method receipt number, payment time and arrears
 * address, plus the list of charge items paid.
 */
package com.dortatia.fee.bean

import androidx.annotation.Keep

@Keep
data class PayDetails(
    //单据号
    val billId:String,
    //收费项目
    val chargeItems:List<ChargeItem>,
    //收费对象
    val customName:String,
    //小票号(其他方式缴费)
    val otherInvoiceNum:String,
    //缴费时间
    val payTime:String,
    //欠费地址
    val resourceLocation:String
) {
    /**
     * One charge line, giving its paid amount and the start and end of the arrears period it
     * covers.
     */
    @Keep
    data class ChargeItem(
        //缴费金额
        val amount:String,
        //缴费项目
        val chargeItem:String,
        //欠费开始时间
        val startTime:String,
        //欠费结束时间
        val endTime:String,
    )
}
