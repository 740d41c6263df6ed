package com.dortatia.repair.activity

import com.zhihu.matisse.listener.OnCheckedListener as a_2

/**
 * Discards every check-state change; nothing on this screen reacts to it.
 */
object NoOpCheckCallback: a_2 {
    override fun onCheck(isChecked: Boolean) {
    }
}
