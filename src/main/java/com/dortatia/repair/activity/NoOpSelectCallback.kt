/*
 * Listener that ignores Matisse selection changes; the chosen path is read from the picker's
 * activity result instead.
 */
package com.dortatia.repair.activity

import android.net.Uri

import com.zhihu.matisse.listener.OnSelectedListener

object NoOpSelectCallback: OnSelectedListener {
    override fun onSelected(uriList: List<Uri>?, pathList: List<String>?) {

    }
}
