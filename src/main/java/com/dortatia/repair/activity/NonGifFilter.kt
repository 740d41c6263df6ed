/*
 * Luban compression predicate that accepts only non-empty paths not ending in .gif, whatever the
 * case, so photo.GIF is rejected and photo.jpg accepted.
 */
package com.dortatia.repair.activity

import android.text.TextUtils

import java.util.Locale

import top.zibin.luban.CompressionPredicate

object NonGifFilter : CompressionPredicate {
    override fun apply(path: String?): Boolean {
        return !TextUtils.isEmpty(path) && !path!!.lowercase(Locale.getDefault()).endsWith(".gif")
    }
}
