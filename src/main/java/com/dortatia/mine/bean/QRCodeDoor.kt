/*
 * Door QR code returned by the server; only qrCodeId and validTime are read.
 */
package com.dortatia.mine.bean

import androidx.annotation.Keep

@Keep
data class QRCodeDoor(val createDate: String,
                      val qrCodeId: String,
                      val useNumber: Int,
                      val userId: String,
                      val validTime: String)
