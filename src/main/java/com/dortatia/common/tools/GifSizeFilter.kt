/*
 * Matisse checks each picked item whose type is in constraintTypes, here only GIF. A non-null
 * IncapableCause blocks the pick and shows its message.
 */
package com.dortatia.common.tools

import android.content.Context
import android.graphics.BitmapFactory
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

/**
 * 图片选择: refuses a GIF smaller than minWidth x minHeight pixels or bigger than maxSize bytes.
 */
class GifSizeFilter(private val minWidth: Int, private val minHeight: Int, private val maxSize: Int) : Filter() {

    public override fun constraintTypes(): Set<MimeType> = setOf(MimeType.GIF)

    override fun filter(context: Context, item: Item): IncapableCause? {
        // inJustDecodeBounds reads only the image header into outWidth and outHeight, without
        // allocating pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(item.uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        if (options.outWidth < minWidth || options.outHeight < minHeight || item.size > maxSize) {
            // The size in the message uses integer division: 5242880 bytes shows 5M, while 1500000
            // shows 0M.
            return IncapableCause("图片需至少 ${minWidth}x${minHeight} 像素，且不超过 ${maxSize / 1024 / 1024}M")
        }
        return null
    }
}
