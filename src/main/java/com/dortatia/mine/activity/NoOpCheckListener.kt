/*
 * Matisse check listener that ignores every checked-state change.
 */
package com.dortatia.mine.activity

import com.zhihu.matisse.listener.OnCheckedListener

object NoOpCheckListener : OnCheckedListener {
    override fun onCheck(isChecked: Boolean) {

    }
}
