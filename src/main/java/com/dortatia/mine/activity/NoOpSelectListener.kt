/*
 * Matisse selection listener that discards the chosen URIs and paths as they arrive.
 */
package com.dortatia.mine.activity

import android.net.Uri
import com.zhihu.matisse.listener.OnSelectedListener

object NoOpSelectListener : OnSelectedListener {
    override fun onSelected(uriList: MutableList<Uri>, pathList: MutableList<String>) {
    }
}
