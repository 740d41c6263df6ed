package com.dortatia.repair.activity

import android.net.Uri

import com.zhihu.matisse.listener.OnSelectedListener as c_2

/**
 * Ignores every selection change; the chosen paths are read in onActivityResult.
 */
object NoOpSelectCallback: c_2 {
    override fun onSelected(uriList: List<Uri>?, pathList: List<String>?) {

    }
}
