package app.module.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.FileInputStream
import java.io.IOException
import java.net.URL
import kotlin.concurrent.thread

/**
 * 图片: loads images the server points at.
 */
object ImageUtils {

    /**
     * The image at path (an http(s) address or a file), read on a worker thread while the caller
     * waits; null when it can't be read.
     */
    @JvmStatic
    fun loadBitmap(context: Context, path: String): Bitmap? {
        var bitmap: Bitmap? = null
        thread {
            try {
                val input = if (path.startsWith("http")) URL(path).openStream() else FileInputStream(path)
                bitmap = input.use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                bitmap = null
            }
        }.join()
        return bitmap
    }
}
