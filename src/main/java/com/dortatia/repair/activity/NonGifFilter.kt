package com.dortatia.repair.activity

import android.text.TextUtils

import java.util.Locale

import m.a.a.a_2

/**
 * Returns false for null or empty paths and for any path ending in ".gif", regardless of case.
 */
object NonGifFilter : a_2 {
    override fun a(path: String?): Boolean {
        return !TextUtils.isEmpty(path) && !path!!.lowercase(Locale.getDefault()).endsWith(".gif")
    }
}
