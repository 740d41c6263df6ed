/*
 * Lets Luban compress only non-empty paths that don't end in ".gif", in any letter case.
 */
package com.dortatia.mine.activity

import android.text.TextUtils
import top.zibin.luban.CompressionPredicate

object NonGifFilter : CompressionPredicate {
    override fun apply(path: String?): Boolean = !TextUtils.isEmpty(path) && !path!!.lowercase().endsWith(".gif")
}
