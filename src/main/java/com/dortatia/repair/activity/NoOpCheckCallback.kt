/*
 * Listener that ignores Matisse checked-state changes, passed to the image picker.
 */
package com.dortatia.repair.activity

import com.zhihu.matisse.listener.OnCheckedListener

object NoOpCheckCallback: OnCheckedListener {
    override fun onCheck(isChecked: Boolean) {
    }
}
