/*
 * Holds one voucher's proofCode and proofId, plus a mutable isCheck flag.
 */
package com.dortatia.fee.bean

import androidx.annotation.Keep

@Keep
data class Voucher(val proofCode: String,val proofId: String, var isCheck: Boolean)
