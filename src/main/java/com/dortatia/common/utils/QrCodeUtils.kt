package com.dortatia.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * 二维码生成: draws content as a QR code (zxing encodes it) with the logo in the middle. The code is
 * made with the highest error correction, so the logo (a fifth of the side) leaves it readable.
 */
object QrCodeUtils {

    /** Side of the code in dp. */
    private const val SIZE_DP = 240

    /** The code as a square bitmap, or null when content is empty or cannot be encoded. */
    fun createCode(context: Context, content: String?, logo: Bitmap): Bitmap? {
        if (content.isNullOrEmpty()) return null
        val size = (SIZE_DP * context.resources.displayMetrics.density).toInt()
        val hints = mapOf(EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
                EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        val matrix = try {
            QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        } catch (e: WriterException) {
            return null
        }
        val pixels = IntArray(size * size) { if (matrix.get(it % size, it / size)) Color.BLACK else Color.WHITE }
        // The logo, scaled to a fifth of the side, over the middle (its transparent pixels leave the code).
        val logoSide = size / 5
        val start = (size - logoSide) / 2
        for (y in 0 until logoSide) for (x in 0 until logoSide) {
            val pixel = logo.getPixel(x * logo.width / logoSide, y * logo.height / logoSide)
            if (Color.alpha(pixel) != 0) pixels[(start + y) * size + start + x] = pixel
        }
        val code = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        code.setPixels(pixels, 0, size, 0, 0, size, size)
        return code
    }
}
