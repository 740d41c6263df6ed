/*
 * Carries the property fee payment method and the path of the bill's payment QR code.
 */
package com.dortatia.fee.bean

import androidx.annotation.Keep

@Keep
data class PayResult(
    //物业收费支付方式
    val payType:Int,
    //账单支付二维码
    val path:String
)
